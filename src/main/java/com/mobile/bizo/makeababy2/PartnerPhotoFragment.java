/*
 * Configures the shared photo-choosing fragment for the partner's picture: its layout, its button
 * ids, and the picture types whose request codes tag gallery and camera results.
 */
package com.mobile.bizo.makeababy2;

public final class PartnerPhotoFragment extends ChoosePhotoFragment {

	@Override
	protected final int getLayoutResId() {
		return R.layout.fragment_partner_photo;
	}

	@Override
	protected final int getGalleryButtonId() {
		return R.id.buttonGalleryPartner;
	}

	@Override
	protected final int getCameraButtonId() {
		return R.id.buttonCameraPartner;
	}

	@Override
	public final PictureType getGalleryPictureType() {
		return PictureType.PARTNER_GALLERY;
	}

	@Override
	public final PictureType getCameraPictureType() {
		return PictureType.PARTNER_CAMERA;
	}
}
