/*
 * Reports a tapped face thumbnail to the dialog's host through its FaceChosenCallback.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;
import android.widget.AdapterView;

final class GalleryClickListener implements AdapterView.OnItemClickListener {
	
	private FaceChooserDialog chooser;
	
	GalleryClickListener(FaceChooserDialog chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FaceItem item = (FaceItem) parent.getItemAtPosition(position);
		// Rotation is always passed as zero; callback is set in onAttach, so a click assumes the
		// dialog is attached.
		chooser.callback.onFaceChosen(chooser, item.face, 0f);
	}
}
