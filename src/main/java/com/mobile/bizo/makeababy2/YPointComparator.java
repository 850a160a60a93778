/*
 * Orders points by y, ascending or descending. Descending negates Float.compare, so with y values
 * 1 and 2 the point at 2 sorts first.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.PointF;

import java.util.Comparator;

final class YPointComparator implements Comparator<PointF> {
	private boolean ascending;

	YPointComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(PointF first, PointF second) {
		int sign = this.ascending ? 1 : -1;
		return sign
				* Float.compare(first.y, second.y);
	}
}
