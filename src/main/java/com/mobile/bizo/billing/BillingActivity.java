/*
 * Adds in-app billing to a KeyActivity. onCreate builds the helper only when a subclass supplies a
 * public key. BillingSetupListener later sets billingSupported and, if isBillingRestoreNeeded
 * allows, starts a restore on a separate thread. Purchases go through purchaseItem, and each
 * result reaches onItemBought via BillingPurchaseListener.
 */
package com.mobile.bizo.billing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.vending.billing.util.IabHelper;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.KeyActivity;

/**
 * This class overrides key activity for using in-app billing
 *
 */
public abstract class BillingActivity extends KeyActivity {
    protected static final String TAG = "BillingActivity";

    /**
     * The same code comes back in onActivityResult, which offers the result to the helper before
     * falling through to super.
     */
    protected static final int BILLING_REQUEST_CODE = 1527;

    /**
     * Stays null when billing is disabled; billingSupported only becomes true after setup, so
     * guarded calls never see null.
     */
    protected IabHelper mHelper;

    protected boolean billingSupported = false; //Set by the billing setup listener (true on success)
    /**
     * A single shared instance receives every purchase result and reports success as onItemBought
     * with alreadyPurchased false.
     */
    private com.android.vending.billing.util.d mPurchaseFinishedListener = new BillingPurchaseListener(this);

    /**
     * The default key is null, so billing stays off unless a subclass overrides
     * getBillingEncodedPublicKey.
     */
    protected boolean isBillingEnabled() {
        return getBillingEncodedPublicKey() != null;
    }

    protected void onItemBought(String itemId, boolean alreadyPurchased) {
        showToastOnUI(getString(R.string.billing_item_bought) + " itemId=" + itemId + ", restored=" + alreadyPurchased);
    }

    protected void onBillingNotSupported() {
        showToastOnUI(getString(R.string.billing_not_supported));
    }
    
    protected void onBillingSetupFinished(boolean result) {
    }

    protected void onLaunchPurchaseException(Throwable t) {
        showToastOnUI(getString(R.string.billing_launch_purchase_error));
    }

    protected String getBillingEncodedPublicKey() {
        return null;
    }

    /**
     * Return false to skip the restore that otherwise follows a successful setup.
     */
    protected boolean isBillingRestoreNeeded() {
        return true;
    }

    public void purchaseItem(String itemId) {
        // Checked first because mHelper is null when billing was never initialised.
        if(!billingSupported) {
            onBillingNotSupported();
            return;
        }

        if(mHelper.b()) // Make sure we aren't already trying a purchase
            return;

        if(isFinishing()) return;

        mHelper.c();
        try {
            mHelper.a(this, itemId, BILLING_REQUEST_CODE, mPurchaseFinishedListener);
        } catch(Throwable t) {
            onLaunchPurchaseException(t);
        }
    }

    public boolean isPurchaseFlowInProgress() {
        // Short-circuiting keeps mHelper from being touched before setup succeeds.
        return billingSupported && mHelper.b();
    }

    protected void initBilling() {
        mHelper = new IabHelper(this, getBillingEncodedPublicKey());

        mHelper.a(false);

        mHelper.a(new BillingSetupListener(this));
    }

    /**
     * The thread group logs uncaught exceptions instead of letting them crash the app. The Handler
     * is created on the calling thread and passed to the inventory query.
     */
    protected void restorePurchasesAsync() {
        RestoreThreadGroup restoreThreadGroup = new RestoreThreadGroup("restorePurchasesThreadGroup");
        final Handler handler = new Handler();
        new RestoreThread(restoreThreadGroup, new RestorePurchasesTask(this,handler)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBillingEnabled()) initBilling();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null || !mHelper.a(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown errors are swallowed so super.onDestroy always runs.
        if(mHelper != null) {
            try {
                mHelper.a();
            } catch (Throwable t) { }
        }

        super.onDestroy();
    }

    /**
     * Callers may be worker threads, such as the restore thread, so the toast is posted to the UI
     * thread.
     */
    protected void showToastOnUI(String message) {
        runOnUiThread(new ToastRunnable(this, message));
    }

}
