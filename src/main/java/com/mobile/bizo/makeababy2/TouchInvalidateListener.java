package com.mobile.bizo.makeababy2;

import android.view.MotionEvent;
import android.view.View;

/**
 * This listener redraws the overlay of a ComplexPointerView whenever it is touched.
 * 
 */
final class TouchInvalidateListener implements View.OnTouchListener {

    private ComplexPointerView pointerView;

    /**
     * Creates and associates a new listener to the given pointer view.
     */
    TouchInvalidateListener(ComplexPointerView pointerView) {
        this.pointerView = pointerView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // redraw on every event so the paths follow the pointers
        pointerView.overlayView.invalidate();

        // do not consume the event
        return false;
    }
}
