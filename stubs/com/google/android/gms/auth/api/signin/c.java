/*
 * Stand-in for Google sign-in's GoogleSignInOptions.Builder (see SignInActivity).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scopes go in a list, so a scope requested twice stays twice, unlike the real builder's set.
 */
public class c {
    private final List<Scope> scopes;

    public c(GoogleSignInOptions options) {
        scopes = new ArrayList<Scope>(options.scopes);
    }

    /** requestScopes */
    public c a(Scope scope, Scope... more) {
        scopes.add(scope);
        scopes.addAll(Arrays.asList(more));
        return this;
    }

    /** build */
    public GoogleSignInOptions c() {
        return new GoogleSignInOptions(scopes);
    }
}
