/*
 * Stand-in for the Facebook SDK's WebDialog (see com.facebook.Session): with no open session it is
 * never built; shown, it reports that the user cancelled.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    WebDialog(Context context, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Nothing is displayed: the listener hears a cancel at once, on the calling thread, where the
     * SDK's dialog reports only when the user finishes or closes it.
     */
    @Override
    public void show() {
        if (listener != null) {
            listener.onComplete(null, new FacebookOperationCanceledException("The dialog was cancelled"));
        }
    }

    public static class Builder {
        private final Context context;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public WebDialog a() {
            return new WebDialog(context, listener);
        }
    }
}
