/*
 * Places a control point from two anchors; the fragment passed to the constructor is ignored.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.PointF;

/**
 * Control point calculator for placing around midpoint between anchors.
 */
final class MidpointCalculator implements ControlPointCalculator {

    MidpointCalculator(AdjustPhotoFragment owner) {
    }

    @Override
    public PointF computeControlPoint(PointF anchor1, PointF anchor2) {
        // x is the anchors' midpoint; y lies 90% of the way from the smaller y to the larger, so y
        // values 100 and 200 give 190.
        return new PointF((anchor1.x + anchor2.x) / 2, Math.min(anchor1.y, anchor2.y) + 0.9f * Math.abs(anchor1.y - anchor2.y));
    }
}
