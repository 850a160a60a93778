/*
 * Exposes the centre of each pointer view by index, as input to a nearest-point search.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

final class PointerCenterProvider implements ItemProvider {
   private List pointerViews;
   private PointF centerPoint;

   PointerCenterProvider(PointerHitTester hitTester, List pointerViews) {
      this.pointerViews = pointerViews;
      this.centerPoint = new PointF();
   }

   /**
    * Returns null past the end of the list or when the view has no position. Otherwise it returns
    * the same PointF every time, overwritten on each call, so a caller must copy it before asking
    * again.
    */
   @Override
   public final Object itemAt(int index) {
      if(index < this.pointerViews.size()) {
         RectF posRect = ((com.mobile.bizo.makeababy2.PointerView)this.pointerViews.get(index)).getCurrentPosRect();
         if(posRect != null) {
            this.centerPoint.set(posRect.centerX(), posRect.centerY());
            return this.centerPoint;
         }
      }

      return null;
   }
}
