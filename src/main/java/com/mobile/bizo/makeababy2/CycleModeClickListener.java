/*
 * Advances the result fragment's preset index, wrapping after five, and sends that preset's
 * weights to the host callback.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class CycleModeClickListener implements View.OnClickListener {
   private ResultFragment resultFragment;

   CycleModeClickListener(ResultFragment fragment) {
      this.resultFragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      ResultFragment fragment = this.resultFragment;
      int nextIndex = this.resultFragment.presetIndex + 1;
      float[][] presets = PresetWeights.weights;
      // Wraps the index: from 4 the next value is 0.
      fragment.presetIndex = nextIndex % 5;
      this.resultFragment.callback.onPresetChanged(PresetWeights.weights[this.resultFragment.presetIndex]);
   }
}
