/*
 * Shrinks all synced views to the smallest size any of them reports.
 */
package com.mobile.bizo.makeababy2;

import java.util.Iterator;

final class TextSizeSyncListener implements TextSizeListener {
    private TextSizeSync owner;

    TextSizeSyncListener(TextSizeSync owner) {
        this.owner = owner;
    }

    public final void onTextSizeChanged(float size) {
        // Only a smaller size acts; with a maximum of 50, a report of 42 sets every view to 42,
        // and a later report of 45 is ignored.
        if (size < this.owner.maxTextSize) {
            this.owner.maxTextSize = size;
            Iterator iterator = this.owner.views.iterator();

            while (iterator.hasNext()) {
                AutoSizeText view;
                (view = (AutoSizeText) iterator.next()).setMaxSize(size);
                view.setTextSize(this.owner.maxTextSize);
            }
        }

    }
}
