/*
 * Result screen that keeps ResultFragment's layout and wiring but hides the share and mode
 * buttons; INVISIBLE keeps the space they take in the layout.
 */
package com.mobile.bizo.makeababy2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ResultFragmentWithoutButtons extends ResultFragment {
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      this.shareButton.setVisibility(View.INVISIBLE);
      this.cycleModeButton.setVisibility(View.INVISIBLE);
      return view;
   }
}
