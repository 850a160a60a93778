/*
 * Draws a path segment as a straight line.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Path;
import android.graphics.PointF;

final class LineSegmentDrawer implements SegmentDrawer {

    LineSegmentDrawer(PointerPathBuilder builder) {
    	
    }

    @Override
    public final void drawSegment(Path path, PointF from, PointF to) {
        // Only the end point is used; the start is the path's current point, which the caller
        // sets.
        path.lineTo(to.x, to.y);
    }
}
