/*
 * Forwards retry clicks to the host's ResultCallback.onRetry, passing the result fragment it was
 * built with; the callback is read at click time.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class ResultRetryClickListener implements View.OnClickListener {
   private ResultFragment resultFragment;

   ResultRetryClickListener(ResultFragment fragment) {
      this.resultFragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.resultFragment.callback.onRetry(this.resultFragment);
   }
}
