package com.mobile.bizo.makeababy2;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Point placer for placing above the top edge of the anchors bounding rectangle, three quarters of its width across.
 */
final class PointPlacer implements PositionCalculator {

    PointPlacer(AdjustPhotoFragment owner) {
    }

    @Override
    public void computePosition(RectF rect, float radius, PointF position) {
        // Example: left 0, width 100, top 50, radius 10 gives position (75, 40).
        position.set(rect.left + 0.75f * rect.width(), rect.top - radius);
    }
}
