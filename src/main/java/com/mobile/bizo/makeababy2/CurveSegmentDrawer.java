/*
 * Draws one path segment as a quadratic curve whose control point comes from a pluggable
 * calculator given the segment's endpoints.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Path;
import android.graphics.PointF;

final class CurveSegmentDrawer implements SegmentDrawer {

    private ControlPointCalculator curveCalculator;

    /**
     * The builder argument is accepted but not kept.
     */
    CurveSegmentDrawer(PointerPathBuilder builder, ControlPointCalculator curveCalculator) {
        this.curveCalculator = curveCalculator;
    }

    @Override
    public final void drawSegment(Path path, PointF from, PointF to) {
        PointF controlPoint = this.curveCalculator.computeControlPoint(from, to);
        // quadTo continues from the path's current point, which the caller must already have moved
        // to from.
        path.quadTo(controlPoint.x, controlPoint.y, to.x, to.y);
    }
}
