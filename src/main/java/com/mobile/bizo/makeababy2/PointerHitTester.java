/*
 * Picks which pointer view a touch lands on. It takes the pointer with the nearest centre and
 * accepts it only if the touch lies close enough relative to the screen size.
 */
package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

final class PointerHitTester implements PointerViewFactory {
   private FaceSetupCallback activityProvider;

   PointerHitTester(FaceSetupCallback callback) {
      this.activityProvider = callback;
   }

   @Override
   public final PointerView createPointerView(List pointerViews, float x, float y) {
      PointF touchPoint = new PointF(x, y);
      PointerCenterProvider centerProvider = new PointerCenterProvider(this, pointerViews);
      // A negative index is treated as no candidate, and null is returned.
      int nearestIndex = AdManager.findNearestIndex(touchPoint, centerProvider);
      if(nearestIndex >= 0) {
         com.mobile.bizo.makeababy2.PointerView pointerView = (com.mobile.bizo.makeababy2.PointerView)pointerViews.get(nearestIndex);
         RectF posRect = pointerView.getCurrentPosRect();
         if(posRect != null) {
            float touchDistance = AdManager.distance(touchPoint, new PointF(posRect.centerX(), posRect.centerY()));
            Activity activity = this.activityProvider.editor.getActivity();
            PointF origin = new PointF(0.0F, 0.0F);
            // Screen diagonal in pixels, truncated. For example, 1080 by 1920 gives 2202, so the
            // limit below is 220 after integer division: a touch 150 px away hits, while one 250
            // px away gets null.
            int screenDiagonal = (int)AdManager.distance(origin, new PointF((float)activity.getWindowManager().getDefaultDisplay().getWidth(), (float)AdManager.getScreenHeight(activity)));
            // the nearest pointer only counts as hit within a tenth of the screen diagonal
            if(touchDistance < screenDiagonal / 10) {
               pointerView = (com.mobile.bizo.makeababy2.PointerView)pointerViews.get(nearestIndex);
            } else {
               pointerView = null;
            }

            return pointerView;
         }
      }

      // Also reached when the nearest pointer has no position rectangle.
      return null;
   }
}
