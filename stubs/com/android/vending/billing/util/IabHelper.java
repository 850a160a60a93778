/*
 * Stand-in for the Google Play in-app billing helper (a billing service is not rebuilt here),
 * under the names the app calls. It answers unpaid: setup succeeds, the inventory holds nothing
 * and a purchase fails. Results arrive on the main thread, as from the store.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The key is ignored; the real helper checks purchase signatures with it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** enableDebugLogging */
    public void a(boolean enable) {
    }

    /** startSetup */
    public void a(final e listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /** queryInventoryAsync */
    public void a(f listener) {
        queryInventory(listener, mainHandler);
    }

    /** queryInventoryAsync, answering through the given handler */
    public void a(f listener, Handler handler) throws IabAsyncInProgressException {
        queryInventory(listener, handler);
    }

    private void queryInventory(final f listener, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new h());
            }
        });
    }

    /** asyncInProgress: each call here finishes at once. */
    public boolean b() {
        return false;
    }

    /** flagEndAsync */
    public void c() {
    }

    /** launchPurchaseFlow: the store sells nothing here. */
    public void a(Activity activity, String sku, int requestCode, final d listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable"), null);
            }
        });
    }

    /** handleActivityResult: no purchase flow starts an activity here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** dispose */
    public void a() {
    }
}
