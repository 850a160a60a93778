/*
 * Holds the bitmap a face scan ran on, which may be a rotated copy, along with the faces found and
 * the rotation applied.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

final class DetectionResult {
	public final Bitmap bitmap;
	public final IFaceDetector.Face[] faces;
	public final float rotation;

	public DetectionResult(Bitmap bitmap, IFaceDetector.Face[] faces,
			float rotation) {
		this.bitmap = bitmap;
		this.faces = faces;
		this.rotation = rotation;
	}
}
