/*
 * Forwards share clicks to the host's ResultCallback.onShare with the result fragment it was built
 * with.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
   private ResultFragment resultFragment;

   ShareClickListener(ResultFragment fragment) {
      this.resultFragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.resultFragment.callback.onShare(this.resultFragment);
   }
}
