/*
 * Draws the path of every pointer group held by a ComplexPointerView on top of that view,
 * rebuilding each path from the current pointer positions on every draw.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.LinkedList;

final class PathOverlayView extends View {

    private ComplexPointerView pointerView;

    PathOverlayView(ComplexPointerView mPointerView, Context context) {
        super(context);
        this.pointerView = mPointerView;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each element must be a PointerPathBuilder; buildPath rewinds and reuses the builder's
        // own Path, so a returned path is valid only until the next build.
        for (PointerPathBuilder pathBuilder : (LinkedList<PointerPathBuilder>) this.pointerView.pointerGroups) {
            Path path = pathBuilder.buildPath();
            Paint paint = pathBuilder.getPaint();
            canvas.drawPath(path, paint);
        }
    }
}
