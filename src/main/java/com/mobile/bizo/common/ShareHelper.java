/*
 * Builds ACTION_SEND intents that share one PNG image with an optional subject and text, each
 * aimed at a specific app package when that package is installed. Every per-target builder goes
 * through getShareIntent, which returns null when no activity can take the intent. getShareOptions
 * wraps the non-null intents as ShareTarget entries with a drawable, so uninstalled or
 * unresolvable targets simply drop out. getOtherShareOption builds the same kind of intent without
 * a package.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.makeababy2.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
	
	/**
	 * Package names used as the specialized or fallback targets for the share intents.
	 */
	public static final String PACKAGE_FACEBOOK_APP = "com.facebook.katana";
	public static final String PACKAGE_GOOGLE_GMAIL_APP = "com.google.android.gm";
	public static final String PACKAGE_GOOGLE_PLUS_APP = "com.google.android.apps.plus";
	public static final String PACKAGE_GOOGLE_TALK_APP = "com.google.android.talk";
	public static final String PACKAGE_INSTAGRAM_APP = "com.instagram.android";
	public static final String PACKAGE_BLUETOOTH_APP = "com.android.bluetooth";
	public static final String PACKAGE_MAIL_APP = "com.android.mail";
	public static final String PACKAGE_MMS_APP = "com.android.mms";

	/**
	 * Every share intent declares this type, whatever format the image Uri actually points to.
	 */
	public static final String MIME_IMAGE_TYPE = "image/png";

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private ShareHelper() {

	}

	/**
	 * Asks the package manager whether any activity matches; a null intent gives false instead of
	 * throwing.
	 */
	public static boolean canResolveActivity(Context context, Intent intent) {
		if (intent == null)
			return false;

		if (intent.resolveActivity(context.getPackageManager()) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Targets specializedPackage if installed, otherwise defaultPackage. A null specializedPackage
	 * may make getPackageInfo throw NullPointerException rather than NameNotFoundException; both
	 * mean it is not installed. Returns null when nothing can handle the intent.
	 */
	private static Intent getShareIntent(Context context, Uri image, boolean addEmail, String subject, String text, String specializedPackage, String defaultPackage) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(MIME_IMAGE_TYPE);

		if (addEmail)
			intent.putExtra(Intent.EXTRA_EMAIL, "");

		if (subject != null)
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);

		// EXTRA_TEXT is always present because a null text is replaced, while a null subject
		// leaves EXTRA_SUBJECT out entirely.
		intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : "");
		intent.putExtra(Intent.EXTRA_STREAM, image);
		try {
			context.getPackageManager().getPackageInfo(specializedPackage, 0);
			intent.setPackage(specializedPackage);
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			intent.setPackage(defaultPackage);
		}

		// Resolution is checked after setPackage, so a chosen package that cannot handle image
		// sends gives null.
		return canResolveActivity(context, intent) ? intent : null;
	}

	public static Intent getShareToBluetooth(Context context, Uri image, String text) {
		return getShareIntent(context, image, false, null, text, PACKAGE_BLUETOOTH_APP, "");
	}

	/**
	 * Prefers PACKAGE_GOOGLE_GMAIL_APP and falls back to PACKAGE_MAIL_APP; addEmail set to true
	 * adds an EXTRA_EMAIL extra.
	 */
	public static Intent getShareToEmail(Context context, Uri image, String subject, String body) {
		return getShareIntent(context, image, true, subject, body, PACKAGE_GOOGLE_GMAIL_APP, PACKAGE_MAIL_APP);
	}

	public static Intent getShareToFacebook(Context context, Uri image, String subject, String text) {
		return getShareIntent(context, image, false, subject, text, PACKAGE_FACEBOOK_APP, "");
	}

	public static Intent getShareToGooglePlus(Context context, Uri image, String text) {
		return getShareIntent(context, image, true, null, text, PACKAGE_GOOGLE_PLUS_APP, "");
	}

	/**
	 * Mind the argument order: text becomes the subject and caption becomes EXTRA_TEXT.
	 */
	public static Intent getShareToInstagram(Context context, Uri image, String text, String caption) {
		return getShareIntent(context, image, true, text, caption, PACKAGE_INSTAGRAM_APP, "");
	}

	/**
	 * Falls back to PACKAGE_GOOGLE_TALK_APP when PACKAGE_MMS_APP is not installed.
	 */
	public static Intent getShareToMMS(Context context, Uri image, String text) {
		return getShareIntent(context, image, true, null, text, PACKAGE_MMS_APP, PACKAGE_GOOGLE_TALK_APP);
	}

	/**
	 * Targets are added in the order of the calls below, and the list is empty when none resolve.
	 * The Google Plus entry gets only imageText, with no subject.
	 */
	public static List<ShareTarget> getShareOptions(Context context, Uri image, String subject, String imageText) {
		List<ShareTarget> shareOptions = new ArrayList<ShareTarget>();

		addShareToListIfAvailable(shareOptions, getShareToInstagram(context, image, subject, imageText), R.drawable.share_instagram_selector);
		addShareToListIfAvailable(shareOptions, getShareToFacebook(context, image, subject, imageText), R.drawable.share_fb_selector);
		addShareToListIfAvailable(shareOptions, getShareToGooglePlus(context, image, imageText), R.drawable.share_gplus_selector);
		addShareToListIfAvailable(shareOptions, getShareToEmail(context, image, subject, imageText), R.drawable.share_email_selector);
		addShareToListIfAvailable(shareOptions, getShareToMMS(context, image, imageText), R.drawable.share_mms_selector);

		return shareOptions;
	}

	/**
	 * Wraps a non-null intent with its icon and reports whether anything was added.
	 */
	private static boolean addShareToListIfAvailable(List<ShareTarget> shareOptions, Intent shareIntent, int defaultIcon) {
		if (shareIntent != null) {
			shareOptions.add(new ShareTarget(shareIntent, defaultIcon));
			return true;
		}

		return false;
	}

	/**
	 * Passes null packages, so any app that takes the picture may share it; see getShareIntent. The
	 * option's intent may also be null when nothing resolves.
	 */
	public static ShareTarget getOtherShareOption(Context context, Uri image, String subject, String imageText) {
		return new ShareTarget(getShareIntent(context, image, true, subject, imageText, null, null), R.drawable.share_other_selector);
	}

}
