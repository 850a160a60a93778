package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.graphics.drawable.g;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;

/**
 * Screen for picking a photo from the gallery or taking one with the camera. Subclasses give the
 * layout, its two button ids and the picture types that keep their results apart.
 */
public abstract class ChoosePhotoFragment extends Fragment {

	public enum PictureType {
		/**
		 * The four codes must stay distinct, since onActivityResult tells the results apart by
		 * them.
		 */
		YOUR_GALLERY(1101), YOUR_CAMERA(1102), PARTNER_GALLERY(1103), PARTNER_CAMERA(1104);

		private final int requestCode;

		PictureType(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	/** Where the camera app writes the photo being taken. */
	String photoTempPath;
	PhotoPickedCallback photoCallback;

	protected abstract int getLayoutResId();

	protected abstract int getGalleryButtonId();

	protected abstract int getCameraButtonId();

	public abstract PictureType getGalleryPictureType();

	public abstract PictureType getCameraPictureType();

	/**
	 * A new JPEG file for the camera app to write, in the folder that the camera FileProvider
	 * shares.
	 */
	static File createImageFile(ChoosePhotoFragment fragment) throws IOException {
		// The name gets a unique middle part; IOException if the folder cannot take a new file.
		return File.createTempFile("photo_", ".jpg", g.cameraDirectory(fragment.getActivity()));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement PhotoPickedCallback; any other host fails when
			// attaching.
			photoCallback = (PhotoPickedCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement PhotoPickedCallback");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera app may have taken the process down while the photo was being taken.
		if (savedInstanceState != null) {
			photoTempPath = savedInstanceState.getString("photoTempPath");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResId(), container, false);
		view.findViewById(getGalleryButtonId()).setOnClickListener(new GalleryButtonListener(this));
		view.findViewById(getCameraButtonId()).setOnClickListener(new CameraButtonListener(this));
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a camera result that arrives after the process was recreated still finds the
		// file.
		outState.putString("photoTempPath", photoTempPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// A gallery result without a uri is dropped.
			if (requestCode == getGalleryPictureType().getRequestCode() && data != null && data.getData() != null) {
				photoCallback.onPhotoPicked(data.getData(), getGalleryPictureType());
			} else if (requestCode == getCameraPictureType().getRequestCode() && photoTempPath != null) {
				// The camera returns no uri; its photo is at photoTempPath, handled through the
				// confirm listener with no dialog.
				new PhotoPathConfirmListener(this, photoTempPath).onClick(null, 0);
			}
		}
		// Cancelled or failed results are ignored but are still passed on.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
