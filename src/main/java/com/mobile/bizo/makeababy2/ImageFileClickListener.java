/*
 * Forwards the ImageFiles entry of a tapped results row to the fragment's host through its
 * ImageFilesCallback.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;
import android.widget.AdapterView;

import com.mobile.bizo.makeababy2.ResultsFileManager.ImageFiles;

final class ImageFileClickListener implements AdapterView.OnItemClickListener {

    private ResultsGalleryFragment fragment;

    ImageFileClickListener(ResultsGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter's items being ImageFiles, and listener is set in
        // onAttach, so that must have run first.
        final ImageFiles files = (ImageFiles) parent.getItemAtPosition(position);
        this.fragment.listener.onImageFiles(files);
    }
}
