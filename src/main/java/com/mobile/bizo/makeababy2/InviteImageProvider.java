/*
 * A read-only content provider with one real operation: openAssetFile hands out a descriptor for a
 * single named PNG from the app's assets. Query, insert, delete and update do nothing and return
 * null or 0.
 */
package com.mobile.bizo.makeababy2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the invite picture that the Instagram invite shares, from the app's assets, at
 * content://<contentprovider_authority>/instagram_invite_photo.png.
 */
public class InviteImageProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last path segment is checked, so any other name fails and no other asset can be
		// opened through this provider.
		if (!"instagram_invite_photo.png".equals(uri.getLastPathSegment())) {
			throw new FileNotFoundException(uri.toString());
		}
		try {
			// openFd works only on assets stored uncompressed; a missing or compressed asset
			// throws IOException, reported as FileNotFoundException.
			return getContext().getAssets().openFd(uri.getLastPathSegment());
		} catch (IOException e) {
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Override
	public String getType(Uri uri) {
		// The same type is reported for every uri.
		return "image/png";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
