/*
 * Holds a share intent and the icon resource that ResultFragment shows on its thumbnail button.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;

public final class ShareTarget {
   public final Intent intent;
   public final int iconResId;

   public ShareTarget(Intent intent, int iconResId) {
      this.intent = intent;
      this.iconResId = iconResId;
   }
}
