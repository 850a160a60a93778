/*
 * Hands the clicked thumbnail's share intent, fixed when ResultFragment bound the button, to the
 * host's ResultCallback together with the fragment.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class ThumbClickListener implements View.OnClickListener {
   private ShareTarget thumbInfo;
   private ResultFragment resultFragment;

   ThumbClickListener(ResultFragment fragment, ShareTarget target) {
      this.resultFragment = fragment;
      this.thumbInfo = target;
   }

   @Override
   public final void onClick(View view) {
      this.resultFragment.callback.onThumbSelected(this.resultFragment, this.thumbInfo.intent);
   }
}
