/*
 * Returns a point midway between two points horizontally and three quarters of the way from the
 * upper to the lower one vertically.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.PointF;

final class LabelAnchorCalculator implements ControlPointCalculator {
   LabelAnchorCalculator(AdjustPhotoFragment fragment) {
   }

   @Override
   public final PointF computeControlPoint(PointF first, PointF second) {
      float midX = (first.x + second.x) / 2.0F;
      float minY = Math.min(first.y, second.y);
      float deltaY = Math.abs(first.y - second.y);
      // For example, (0,100) and (40,20) give x 20 and y 20 + 80 × 0.75 = 80.
      return new PointF(midX, minY + deltaY * 0.75F);
   }
}
