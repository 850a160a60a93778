package com.mobile.bizo.makeababy2;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Serializable copy of a PointF so point arrays can be written with Parcel.writeList and read back
 * with readList.
 */
class IFaceDetector$Face$PointFP implements Serializable { 
	public final float x, y;

	private IFaceDetector$Face$PointFP(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Builds a new array of the same length from the coordinates; the source PointFs are not
	 * shared with the result.
	 */
	public static IFaceDetector$Face$PointFP[] toSerializable(PointF[] points) {
		IFaceDetector$Face$PointFP[] serializables = new IFaceDetector$Face$PointFP[points.length];
		for (int i = 0; i < points.length; i++) {
			serializables[i] = new IFaceDetector$Face$PointFP(points[i].x, points[i].y);
		}
		return serializables;
	}

	public static PointF[] toPointFs(IFaceDetector$Face$PointFP[] fps) {
		PointF[] serializables = new PointF[fps.length];
		for (int i = 0; i < fps.length; i++) {
			serializables[i] = new PointF(fps[i].x, fps[i].y);
		}
		return serializables;
	}
}
