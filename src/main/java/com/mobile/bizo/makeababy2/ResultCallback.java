/*
 * Interface the host activity must implement for ResultFragment; the fragment's click listeners
 * forward thumb, retry, preset and share actions through it.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;

public interface ResultCallback {
   void onThumbSelected(ResultFragment fragment, Intent intent);

   void onRetry(ResultFragment fragment);

   void onPresetChanged(float[] weights);

   void onShare(ResultFragment fragment);
}
