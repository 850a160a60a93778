/*
 * Rotates the fragment's photo by -90 degrees on each click through rotatePhoto;
 * RotateRightClickListener passes +90.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class RotateLeftClickListener implements View.OnClickListener {
    private AdjustPhotoFragment editor;

    RotateLeftClickListener(AdjustPhotoFragment owner) {
        this.editor = owner;
    }

    @Override
    public final void onClick(View v) {
        editor.rotatePhoto(-90.0f);
    }
}
