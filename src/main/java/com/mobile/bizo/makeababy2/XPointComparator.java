package com.mobile.bizo.makeababy2;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders points by x; a false flag reverses the order to descending.
 */
final class XPointComparator implements Comparator<PointF> {
	private boolean ascending;

	XPointComparator(boolean paramBoolean) {
		this.ascending = paramBoolean;
	}

	@Override
	public final int compare(PointF paramPointF1, PointF paramPointF2) {
		// Multiplying by -1 flips the sign of Float.compare, which reverses the order.
		int i = this.ascending ? 1 : -1;
		return i
				* Float.compare(Float.valueOf(paramPointF1.x).floatValue(),
						Float.valueOf(paramPointF2.x).floatValue());
	}
}
