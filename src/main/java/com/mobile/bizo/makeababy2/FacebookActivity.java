/*
 * Activity base that adds network checks and Facebook SDK Session hooks on top of BillingActivity.
 * The back key and successful activity results are forwarded to the active session.
 * runWithPublishPermission hands its task to Session.a with a FacebookSessionCallback, but only
 * when online. The pendingPublishReauthorization flag is saved and restored across recreation.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.facebook.Session;

import java.util.Arrays;

public abstract class FacebookActivity extends BillingActivity {
	private boolean pendingPublishReauthorization = false;

	static {
		Arrays.asList("publish_actions");
	}

	public FacebookActivity() {
		new Handler();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Session session = Session.g();
			// Session.g() can return null, so f() is only called on a non-null session, and the
			// back key then continues to super.
			if (session != null) {
				session.f();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still connecting also counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reach the session, while super is always called.
		if (Session.g() != null && resultCode == RESULT_OK) {
			Session.g().a(this, requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	protected final void runWithPublishPermission(Runnable runnable) {
		// When offline the user sees a toast and the runnable is not passed on.
		if (!isOnline()) {
			Toast.makeText(this, R.string.ps_loggedout, Toast.LENGTH_SHORT).show();
			return;
		}

		Session.a(this, true,
				new FacebookSessionCallback(this, runnable));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("pendingPublishReauthorization", pendingPublishReauthorization);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// The flag is restored before super.onCreate runs, so it is already set during the
			// rest of creation.
			pendingPublishReauthorization = savedInstanceState.getBoolean("pendingPublishReauthorization", false);
		}

		super.onCreate(savedInstanceState);
	}

}
