/*
 * Stand-in for the Batch SDK (a code-redeeming service is not rebuilt here), all but the project's
 * own com.batch.android.unlock.UnlockFeature: its server refuses every code (see UnlockRequests).
 */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

import com.batch.android.runtime.RuntimeManager;
import com.batch.android.unlock.UnlockFeature;

public final class Batch {
    private Batch() {
    }

    /**
     * The config is ignored, so no API key is kept; the SDK's setConfig stores it for Batch to use
     * when it starts.
     */
    public static void setConfig(Config config) {
    }

    public static void onStart(Activity activity) {
        RuntimeManager.getInstance().start(activity.getApplicationContext());
        UnlockFeature.getInstance().onStart();
    }

    public static void onStop(Activity activity) {
        UnlockFeature.getInstance().stop();
        RuntimeManager.getInstance().stop();
    }

    public static void onDestroy(Activity activity) {
        UnlockFeature.getInstance().clearListeners();
    }

    /**
     * Does nothing here, so a code carried in the launching URL is never looked for, unlike the
     * SDK.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static final class Unlock {
        private Unlock() {
        }

        public static void setUnlockListener(BatchUnlockListener listener) {
            UnlockFeature.getInstance().setUnlockListener(listener);
        }

        public static void restore(BatchRestoreListener listener) {
            UnlockFeature.getInstance().restore(listener);
        }

        public static void redeemCode(String code, BatchCodeListener listener) {
            UnlockFeature.getInstance().redeemCode(code, listener);
        }
    }
}
