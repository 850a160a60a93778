/*
 * Stand-in for Google+'s PlusShare.Builder (see auth.api.signin.SignInActivity): the share screen
 * closes as cancelled.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.SignInActivity;

public class k {
    private final Intent intent;

    public k(Activity activity) {
        // Points at the app's SignInActivity rather than Google+'s share screen.
        intent = new Intent(activity, SignInActivity.class);
    }

    /** addCallToAction */
    public k a(String label, Uri uri, String deepLinkId) {
        // Ignores deepLinkId, which the real builder keeps.
        intent.putExtra("callToAction", label).putExtra("callToActionUri", uri);
        return this;
    }

    /** setContentUrl */
    public k a(Uri uri) {
        intent.putExtra("contentUrl", uri);
        return this;
    }

    /** setText */
    public k a(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    /** getIntent */
    public Intent a() {
        return intent;
    }
}
