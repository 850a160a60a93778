/*
 * Forwards each click on its view to the owning fragment's callback by calling onAction, and does
 * nothing else.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class AdjustRetryClickListener implements View.OnClickListener {
    private AdjustPhotoFragment editor;

    AdjustRetryClickListener(AdjustPhotoFragment owner) {
        this.editor = owner;
    }

    @Override
    public final void onClick(View v) {
        editor.callback.onAction();
    }
}
