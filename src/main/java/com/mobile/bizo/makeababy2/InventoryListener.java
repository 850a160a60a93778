/*
 * Inventory callback from the billing helper. When result.b() is true it only logs the result.
 * Otherwise, if inventory.a("unlock") is true, it calls applyImmersiveMode on the activity held by
 * the SetupFinishedListener that created it.
 */
package com.mobile.bizo.makeababy2;

import android.util.Log;

final class InventoryListener implements com.android.vending.billing.util.f {
   private SetupFinishedListener setupListener;

   InventoryListener(SetupFinishedListener setupListener) {
      this.setupListener = setupListener;
   }

   @Override
   public final void a(com.android.vending.billing.util.g result, com.android.vending.billing.util.h inventory) {
      if(result.b()) {
         Log.i("BillingActivity", "Failed to query inventory: " + result);
      } else if(inventory.a("unlock")) {
         this.setupListener.activity.applyImmersiveMode();
      }

   }
}
