/*
 * Rotates the fragment's photo by +90 degrees on each click through rotatePhoto;
 * RotateLeftClickListener passes -90.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class RotateRightClickListener implements View.OnClickListener {
    private AdjustPhotoFragment editor;

    RotateRightClickListener(AdjustPhotoFragment owner) {
        this.editor = owner;
    }

    @Override
    public final void onClick(View v) {
        editor.rotatePhoto(90.0f);
    }
}
