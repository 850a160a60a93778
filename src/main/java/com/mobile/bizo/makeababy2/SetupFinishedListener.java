/*
 * Setup callback from the billing helper. It records in the activity whether billing is supported,
 * according to result.a(). When billing is supported it asks billingHelper for the inventory, with
 * an InventoryListener to receive it.
 */
package com.mobile.bizo.makeababy2;

import android.util.Log;

final class SetupFinishedListener implements com.android.vending.billing.util.e {
   /**
    * Package-visible so the InventoryListener created below can reach the activity.
    */
   final BillingActivity activity;

   SetupFinishedListener(BillingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(com.android.vending.billing.util.g result) {
      if(result.a()) {
         this.activity.billingSupported = true;

         try {
            this.activity.billingHelper.a(new InventoryListener(this));
         } catch (Exception exception) {
            Log.e("BillingActivity", "Refreshing inventory failed with exception: ", exception);
         }
      } else {
         Log.i("BillingActivity", "Problem setting up in-app billing: " + result);
         this.activity.billingSupported = false;
      }
   }
}
