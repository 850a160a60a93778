/*
 * Stand-in for Google Play services' sign-in and share screens (a sign-in service is not rebuilt
 * here): it closes at once, as if the user cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
