/*
 * Receives a view's new text size; TextSizeSyncListener uses it to shrink every registered view.
 */
package com.mobile.bizo.makeababy2;

public interface TextSizeListener {

    void onTextSizeChanged(float textSize);
}
