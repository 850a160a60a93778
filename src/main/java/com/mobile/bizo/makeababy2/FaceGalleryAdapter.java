/*
 * Feeds a Gallery one square thumbnail per detected face, and each view shows the shared source
 * bitmap cropped to that face's rectangle. Items are the FaceItem objects themselves, and item ids
 * are their positions.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * This adapter provides the detected faces of a photo to a horizontal Gallery.
 * 
 */
final class FaceGalleryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Side length in pixels of each square thumbnail; FaceChooserDialog passes half the smaller
	 * display dimension.
	 */
	private int thumbSize;
	/**
	 * Full photo shared by every thumbnail; each view shows only one face region of it.
	 */
	private Bitmap bitmap;
	private FaceItem[] faces;

	/**
	 * Creates and initializes a new adapter.
	 */
	public FaceGalleryAdapter(Context context, int thumbSize, Bitmap bitmap, FaceItem[] faces) {
		this.context = context;
		this.thumbSize = thumbSize;
		this.bitmap = bitmap;
		this.faces = faces;
	}

	@Override
	public final int getCount() {
		return faces.length;
	}

	@Override
	public final Object getItem(int position) {
		return faces[position];
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View reuse, ViewGroup parent) {
		FaceItem item = (FaceItem) this.getItem(index);

		// A recycled view is reused as is, so the cast below assumes the gallery only hands back
		// views this adapter created.
		if (reuse == null) {
			reuse = new RotatableImageView(context);
		}

		RotatableImageView image = (RotatableImageView) reuse;
		image.setLayoutParams(new Gallery.LayoutParams(thumbSize, thumbSize));
		// MATRIX scaling leaves placement to the view's image matrix instead of a built-in fit
		// mode.
		image.setScaleType(ImageView.ScaleType.MATRIX);

		image.setImageRegion(this.bitmap, faces[index].face.faceRect);
		// Reset so that a recycled view never keeps an earlier angle.
		image.setRotateAngle(0);

		return image;
	}
}
