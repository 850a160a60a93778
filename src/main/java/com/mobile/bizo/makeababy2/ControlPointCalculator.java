/*
 * Computes the quadratic curve control point between two path points for CurveSegmentDrawer.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.PointF;

public interface ControlPointCalculator {
    PointF computeControlPoint(PointF from, PointF to);
}
