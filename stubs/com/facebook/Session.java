/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service is not rebuilt here), under the names the
 * app calls: no session ever opens, and a login comes back cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** getActiveSession: there is none. */
    public static Session g() {
        return null;
    }

    /** openActiveSession: the login is cancelled, so the callback gets a closed session. */
    public static Session a(Activity activity, boolean allowLoginUi, final StatusCallback callback) {
        final Session session = new Session();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(session, SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in was cancelled"));
            }
        });
        return session;
    }

    /** isOpened */
    public boolean a() {
        return false;
    }

    /** closeAndClearTokenInformation */
    public void f() {
    }

    /** onActivityResult: no login activity reports here. */
    public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
