/*
 * Stand-in for Google Play services' OnConnectionFailedListener (see
 * auth.api.signin.SignInActivity).
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t {
    /** onConnectionFailed */
    void a(ConnectionResult result);
}
