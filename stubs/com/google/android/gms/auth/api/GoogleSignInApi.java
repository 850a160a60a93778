/*
 * Stand-in for Google sign-in's GoogleSignInApi (see signin.SignInActivity).
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.q;

public class GoogleSignInApi {
    /** getSignInIntent: opens the sign-in screen. */
    public Intent a(q client) {
        return new Intent(client.context, SignInActivity.class);
    }

    /** getSignInResultFromIntent */
    public GoogleSignInResult a(Intent data) {
        // Ignores data, so every result fails, unlike Google sign-in.
        return new GoogleSignInResult();
    }
}
