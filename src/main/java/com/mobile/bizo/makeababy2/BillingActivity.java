package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.os.Bundle;
import android.support.graphics.drawable.g;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.mobile.bizo.common.AppLibraryActivity;
import com.mobile.bizo.common.NetHelper;

/**
 * The app's own in-app billing of the full version, sold as the item "unlock".
 */
public abstract class BillingActivity extends AppLibraryActivity {
	/**
	 * The product id sent to billing; it has to match the id of the item listed in the store.
	 */
	static final String UNLOCK_ITEM = "unlock";

	boolean billingSupported;
	IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is built before setup starts, so every later call in this class may assume it
		// is non-null.
		billingHelper = new IabHelper(this, getBillingEncodedPublicKey());
		billingHelper.a(new SetupFinishedListener(this));
	}

	/**
	 * Grants the full version, after it was bought or unlocked with a key. May run on any thread.
	 */
	protected void applyImmersiveMode() {
		g.p(this);
	}

	protected boolean isOnline() {
		return NetHelper.isOnline(this);
	}

	/**
	 * Starts the purchase of the full version.
	 */
	protected void purchaseUnlock() {
		// The flag is false by default, so until setup reports support, buying only shows a
		// message.
		if (!billingSupported) {
			Toast.makeText(this, com.mobile.bizo.applibrary.R.string.billing_not_supported, Toast.LENGTH_LONG).show();
			return;
		}
		billingHelper.a(this, UNLOCK_ITEM, BILLING_REQUEST_CODE, new PurchaseFinishedListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper takes the result of its own purchase request; any other result goes on to the
		// superclass.
		if (!billingHelper.a(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		billingHelper.a();
		super.onDestroy();
	}
}
