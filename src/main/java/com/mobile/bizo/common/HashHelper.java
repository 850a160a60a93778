/*
 * Each overload makes a fresh MessageDigest, so calls share no state, and returns null instead of
 * throwing when MD5 is missing. The file form reads in 8 KB blocks and passes on any IOException
 * from reading.
 */
package com.mobile.bizo.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits.
 */
public final class HashHelper {
	private HashHelper() {
	}

	/**
	 * Returns null when MD5 is not available.
	 */
	public static String calculateMD5(String text) {
		MessageDigest digest = createDigest();
		if (digest == null) {
			return null;
		}
		// The text is encoded as UTF-8 first, so "é" is hashed as two bytes.
		return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String calculateMD5(File file) throws IOException {
		MessageDigest digest = createDigest();
		if (digest == null) {
			return null;
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				digest.update(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}

	private static MessageDigest createDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.e("HashHelper", "MD5 unavailable", e);
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff makes a negative byte positive, so -1 prints as "ff" instead of
			// "ffffffff", and %02x pads 10 to "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
