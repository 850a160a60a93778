/*
 * Stand-in for Google sign-in's GoogleSignInOptions (see SignInActivity).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    /** DEFAULT_SIGN_IN */
    public static final GoogleSignInOptions e = new GoogleSignInOptions(Arrays.<Scope>asList());

    final List<Scope> scopes;

    GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }
}
