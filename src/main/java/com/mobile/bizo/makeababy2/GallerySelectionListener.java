package com.mobile.bizo.makeababy2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Gallery selection listener for FaceChooserDialog. It ignores selection changes; only a click
 * picks a face.
 */
final class GallerySelectionListener implements AdapterView.OnItemSelectedListener {

	private FaceChooserDialog chooser;

	GallerySelectionListener(FaceChooserDialog chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// selection alone needs no handling; a click chooses the face
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// selection alone needs no handling; a click chooses the face
	}
}
