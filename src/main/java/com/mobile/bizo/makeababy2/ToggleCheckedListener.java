/*
 * Passes each checked-state change of a compound button to the fragment's setTouchEnabled, so the
 * checked state becomes the touch flag.
 */
package com.mobile.bizo.makeababy2;

import android.widget.CompoundButton;

final class ToggleCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    private AdjustPhotoFragment editor;

    ToggleCheckedListener(AdjustPhotoFragment owner) {
        this.editor = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editor.setTouchEnabled(isChecked);
    }
}
