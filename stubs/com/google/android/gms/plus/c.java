/*
 * Stand-in for Google+'s Plus (see auth.api.signin.SignInActivity).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class c {
    private c() {
    }

    /** Plus.API */
    public static final Api a = new Api("Plus.API");
    /** SCOPE_PLUS_LOGIN */
    public static final Scope b = new Scope("https://www.googleapis.com/auth/plus.login");
    /** SCOPE_PLUS_PROFILE */
    public static final Scope c = new Scope("https://www.googleapis.com/auth/plus.me");
}
