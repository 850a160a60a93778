/*
 * Stand-in for Google sign-in's Auth (see signin.SignInActivity).
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public final class a {
    private a() {
    }

    /** GOOGLE_SIGN_IN_API */
    public static final Api b = new Api("Auth.GOOGLE_SIGN_IN_API");
    /** GoogleSignInApi */
    public static final GoogleSignInApi c = new GoogleSignInApi();
}
