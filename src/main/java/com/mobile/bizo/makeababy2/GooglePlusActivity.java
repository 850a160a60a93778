/*
 * Adds Google sign-in to the Facebook activity base. onCreate builds the sign-in options and the
 * Play services API client. signIn starts the sign-in intent with request code 146, or reports
 * success at once when already signed in. onActivityResult reports outcomes to a
 * BooleanPairCallback and always passes results on to the Facebook base.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/**
 * Activity implemented with Google Sign-In.
 */
public abstract class GooglePlusActivity extends FacebookActivity implements com.google.android.gms.common.api.s, com.google.android.gms.common.api.t {
	private com.google.android.gms.common.api.q apiClient;
	private BooleanPairCallback signInListener;

	/**
	 * Set only from a request-146 result. It is not saved in instance state, so it is false again
	 * after recreation.
	 */
	private boolean signedIn;

	public final void setSignInListener(BooleanPairCallback l) {
		this.signInListener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		GoogleSignInOptions gso = new com.google.android.gms.auth.api.signin.c(GoogleSignInOptions.e)
			.a(com.google.android.gms.plus.c.b, com.google.android.gms.plus.c.c)
			.c();

		apiClient = new com.google.android.gms.common.api.r(this)
			.a(this, this)
			.a(com.google.android.gms.auth.api.a.b, gso)
			.a(com.google.android.gms.plus.c.a)
			.b();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 9000 && resultCode == RESULT_OK) {
			// successful result from the sign-in activity needs no handling here
		}

		else if(requestCode == 146) {

			// The sign-in result is read from the returned intent, and its success flag goes to
			// onEnabledChanged.
			boolean success = com.google.android.gms.auth.api.a.c.a(data).a();
			signedIn = success;
			if(signInListener != null) {
				signInListener.onEnabledChanged(success);
			}
		}

		else if(requestCode == 9001) {
			// Request 9001 is reported through onVisibilityChanged as whether the result code was
			// RESULT_OK.
			if(signInListener != null) {
				signInListener.onVisibilityChanged(resultCode == RESULT_OK);
			}
		}

		// Always called, so the Facebook session also receives every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void a(ConnectionResult connectionResult) {
		// A connection failure is only logged; the listener is not told.
		Log.d("test", "g+ connection failed with result="+connectionResult);
	}

	public final void signIn() {
		// When already signed in, no intent is started and the listener just hears true.
		if(!signedIn) {
			Intent signInIntent = com.google.android.gms.auth.api.a.c.a(apiClient);
			startActivityForResult(signInIntent, 146);
		}
		else if(signInListener != null) {
			signInListener.onEnabledChanged(true);
		}
	}

	@Override
	public final void a(int cause) {
	}

	@Override
	public final void a(Bundle arg0) {
	}
}
