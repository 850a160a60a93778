/*
 * Handles the outcome of the app-request web dialog. An error shows an error toast unless it is a
 * cancellation or a service error with one specific code. A completed send that returns a request
 * id runs the stored success action and shows a confirmation toast.
 */
package com.mobile.bizo.makeababy2;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookServiceException;
import com.facebook.widget.WebDialog;

final class RequestCompletionListener implements WebDialog.OnCompleteListener {

        private FacebookSessionCallback parent;

        RequestCompletionListener(FacebookSessionCallback parent) {
            this.parent = parent;
        }

        @Override
        public final void onComplete(Bundle values, FacebookException error) {

            if (error != null) {
                // A service error whose a().b() value equals 4201 is treated like a cancellation
                // and shows no toast.
                boolean alreadySent = error instanceof FacebookServiceException &&
                        ((FacebookServiceException) error).a().b() == 4201;
                boolean cancelled = error instanceof FacebookOperationCanceledException;

                if (!cancelled && !alreadySent) {
                	Toast.makeText(this.parent.activity.getApplicationContext(), R.string.error_request, Toast.LENGTH_LONG).show();
                }
            } else {
                // A completion without a request id shows nothing and skips the success action.
                final String requestId = values.getString("request");
                if (requestId != null) {
                	// The success action is optional and runs before the toast.
                	if (this.parent.onSuccess != null) this.parent.onSuccess.run();
                    Toast.makeText(this.parent.activity.getApplicationContext(), R.string.request_sent, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
