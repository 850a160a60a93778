/*
 * Appends one segment from one point to another onto a path.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Path;
import android.graphics.PointF;

interface SegmentDrawer {
    void drawSegment(Path path, PointF from, PointF to);
}
