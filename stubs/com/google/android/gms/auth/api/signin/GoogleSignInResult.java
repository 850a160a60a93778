/*
 * Stand-in for Google sign-in's GoogleSignInResult (see SignInActivity): sign-in never succeeds.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    /** isSuccess */
    public boolean a() {
        return false;
    }
}
