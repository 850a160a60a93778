/*
 * Places the output at the wrap rectangle's top-right corner and ignores the wrap factor; the
 * pointer view argument is not kept.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.PointF;
import android.graphics.RectF;

final class TopRightPositioner implements PositionCalculator {

	TopRightPositioner(EyePointerView pointerView) {
	}

	@Override
	public final void computePosition(RectF wrapParams, float wrapFactor, PointF outputPos) {
		outputPos.set(wrapParams.right, wrapParams.top);
	}
}
