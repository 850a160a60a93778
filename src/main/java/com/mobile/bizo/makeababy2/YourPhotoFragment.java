/*
 * Configures the shared photo-choosing fragment for the user's own picture: its layout, its button
 * ids, and the picture types whose request codes tag gallery and camera results.
 */
package com.mobile.bizo.makeababy2;

public final class YourPhotoFragment extends ChoosePhotoFragment {

	@Override
	protected final int getLayoutResId() {
		return R.layout.fragment_your_photo;
	}

	@Override
	protected final int getGalleryButtonId() {
		return R.id.buttonGalleryYour;
	}

	@Override
	protected final int getCameraButtonId() {
		return R.id.buttonCameraYour;
	}

	@Override
	public final PictureType getGalleryPictureType() {
		return PictureType.YOUR_GALLERY;
	}

	@Override
	public final PictureType getCameraPictureType() {
		return PictureType.YOUR_CAMERA;
	}
}
