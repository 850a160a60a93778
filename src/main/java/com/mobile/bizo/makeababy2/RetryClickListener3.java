package com.mobile.bizo.makeababy2;

import android.view.View;

final class RetryClickListener3 implements View.OnClickListener {
    private AdjustPhotoFragment editor;

    RetryClickListener3(AdjustPhotoFragment owner) {
        this.editor = owner;
    }

    @Override
    public final void onClick(View v) {
        // The callback decides what a retry does.
        editor.callback.onAction();
    }
}
