package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A saved result with its two parent photos, as bitmaps and as files.
 */
final class PhotoBundle {
	public final Bitmap yourBitmap;
	public final Bitmap partnerBitmap;
	public final Bitmap childBitmap;
	public final File yourFile;
	public final File partnerFile;
	public final File childFile;

	/**
	 * Nothing is checked here, so null bitmaps or files, or files that don't match the bitmaps,
	 * pass through as given.
	 */
	PhotoBundle(Bitmap yourBitmap, Bitmap partnerBitmap, Bitmap childBitmap, File yourFile, File partnerFile, File childFile) {
		this.yourBitmap = yourBitmap;
		this.partnerBitmap = partnerBitmap;
		this.childBitmap = childBitmap;
		this.yourFile = yourFile;
		this.partnerFile = partnerFile;
		this.childFile = childFile;
	}
}
