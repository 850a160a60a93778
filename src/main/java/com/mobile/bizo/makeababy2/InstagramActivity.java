/*
 * Adds sharing to Instagram on top of the parent activity: it builds a PNG send intent limited to
 * the Instagram package and starts it for a result. When that request comes back, the registered
 * listener is told true.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public abstract class InstagramActivity extends GooglePlusActivity {

	private BooleanResultCallback resultListener;

	public final void setResultListener(BooleanResultCallback listener) {
		this.resultListener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(
				"test", 
				"requestCode=" + requestCode + ", resultCode=" + resultCode
		);
		
		// 19800 is the request code passed by shareToInstagram. The listener gets true whatever
		// resultCode is returned.
		if (requestCode == 19800) {
			if (resultListener != null) {
				resultListener.onResult(true);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public final boolean shareToInstagram() {
		if(isInstagramInstalled()){
			startActivityForResult(onAction(), 19800);
			return true;
		}
		return false;
	}
	
	public final boolean isInstagramInstalled() {
		// Uses the same intent that shareToInstagram sends, so true means some activity in the
		// Instagram package can receive this share.
		return !getPackageManager().queryIntentActivities(onAction(), 0).isEmpty();
	}
	
	private Intent onAction() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.facebook_instagram_post));
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + getString(R.string.contentprovider_authority) + "/instagram_invite_photo.png"));
		// Limiting the intent to this package is what makes the query above, and the share itself,
		// target Instagram only.
		share.setPackage("com.instagram.android");
		
		return share;
	}
}
