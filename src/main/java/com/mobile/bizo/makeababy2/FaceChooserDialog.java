package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * Dialog that lets the user pick one of the detected faces of a photo
 * from a simple image gallery.
 */
public final class FaceChooserDialog extends DialogFragment {

	private Photo photo;
	
	private IFaceDetector.Face[] faces;
	
	private int displayWidth;
	private int displayHeight;

	private Gallery gallery;
	
	FaceChosenCallback callback;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		getDialog().setTitle(R.string.choose_face_title);

		View dialogContentView = inflater.inflate(R.layout.face_gallery_dialog, container, false);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Display size is read here, so populateGallery can only size thumbnails once the view
		// exists. The gallery-null check guarantees that.
		this.displayWidth = display.getWidth();
		this.displayHeight = display.getHeight();

		gallery = (Gallery) dialogContentView.findViewById(R.id.faceGallery);

		gallery.setSpacing(10);
		gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
		gallery.setOnItemClickListener(new GalleryClickListener(this));
		
		this.populateGallery();
		
		return dialogContentView;
	}

	/**
	 * Returns the photo loaded into the gallery.
	 */
	public final Photo getPhoto() {
		return photo;
	}

	/**
	 * Sets the photo and all faces to display. Safe to invoke even when view is not yet initialized.
	 */
	public final void setPhotoAndFaces(Photo photo, IFaceDetector.Face[] faces) {
		this.photo = photo;
		this.faces = faces;
		
		this.populateGallery();
	}
	
	/**
	 * Attempts to populate the gallery using the current photo and face rectangle data.
	 */
	private boolean populateGallery() {
		// The dialog can receive data before or after its view exists. Whichever call comes second
		// fills the gallery; the first returns false.
		if (this.photo == null || this.faces == null || this.gallery == null) {
			return false;
		}
		
		// each thumbnail takes half of the smaller display dimension
		final int minSize = Math.min(this.displayWidth / 2, this.displayHeight / 2);
		
		// One FaceItem per detected face, in detector order, so a gallery position maps straight
		// to a face index.
		final FaceItem[] faceItems = new FaceItem[this.faces != null ? this.faces.length : 0];
		for (int i = 0; i < faceItems.length; i++) {
			faceItems[i] = new FaceItem(this.faces[i]);
		}
		// Each item is given the shared photo bitmap, not a cropped copy, so every thumbnail draws
		// a region of that one bitmap.
		this.gallery.setAdapter(new FaceGalleryAdapter(this.getActivity(), minSize, photo
				.getBitmap(), faceItems));
		return true;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// the hosting activity receives the chosen face
		try {
			// A host that does not implement FaceChosenCallback fails at attach time rather than
			// on the first click.
			callback = (FaceChosenCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFaceChosenCallback");
		}
	}
}
