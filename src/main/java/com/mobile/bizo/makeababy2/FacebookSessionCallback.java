/*
 * Reacts to Facebook session state changes. When the session passes its a() check, it opens a
 * fullscreen app-request web dialog with a localized message. The dialog's result goes to
 * RequestCompletionListener, which reads the activity and onSuccess fields kept here.
 */
package com.mobile.bizo.makeababy2;

import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

final class FacebookSessionCallback implements Session.StatusCallback {

        final FacebookActivity activity;
        /**
         * Run by RequestCompletionListener only after a request is sent; may be null.
         */
        final Runnable onSuccess;

        FacebookSessionCallback(FacebookActivity activity, Runnable onSuccess) {
            this.activity = activity;
            this.onSuccess = onSuccess;
        }

        @Override
        public final void call(Session session, SessionState state, Exception exception) {
            // Logs every state change, with the exception if one was passed.
            Log.i("test", "facebookState=" + state, exception);
            // Any state failing this check is ignored, and no dialog opens.
            if (session.a()) {

                Bundle params = new Bundle();
                params.putString("message", this.activity.getString(R.string.request_message));
                WebDialog requestsDialog = new WebDialog.Builder(this.activity, Session.g(),
                        "apprequests", params)
                        .setOnCompleteListener(new RequestCompletionListener(this)).a();
                // show the dialog fullscreen
                requestsDialog.getWindow().setFlags(1024, 1024);
                requestsDialog.show();
            }
        }
    }
