/*
 * Purchase callback from the billing helper. It logs the result when result.b() is true, otherwise
 * it calls the activity's applyImmersiveMode when purchase.a() equals "unlock".
 */
package com.mobile.bizo.makeababy2;

import android.util.Log;

final class PurchaseFinishedListener implements com.android.vending.billing.util.d {
   private BillingActivity activity;

   PurchaseFinishedListener(BillingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(com.android.vending.billing.util.g result, com.android.vending.billing.util.i purchase) {
      if(result.b()) {
         Log.i("BillingActivity", "Error purchasing: " + result);
      } else if(purchase.a().equals("unlock")) {
         this.activity.applyImmersiveMode();
      }

   }
}
