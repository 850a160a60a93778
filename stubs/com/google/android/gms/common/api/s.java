/*
 * Stand-in for Google Play services' ConnectionCallbacks (see auth.api.signin.SignInActivity).
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface s {
    /** onConnected */
    void a(Bundle connectionHint);

    /** onConnectionSuspended */
    void a(int cause);
}
