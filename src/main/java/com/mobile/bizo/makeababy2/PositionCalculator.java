/*
 * Computes a position from a wrap rectangle and factor, writing it into the supplied point.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.PointF;
import android.graphics.RectF;

public interface PositionCalculator {
	public void computePosition(RectF wrapRect, float selectedContentWrapFactor,
			PointF position);
}
