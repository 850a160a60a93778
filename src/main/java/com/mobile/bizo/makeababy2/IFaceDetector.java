/*
 * Describes a face detector that turns a bitmap into Face records, and the Face record itself:
 * rectangles for the eyes, nose and whole face plus mouth and jaw point arrays, in either absolute
 * pixel or percentage coordinates. A Face can be deep-copied, mapped through a Matrix, switched
 * between coordinate modes in place, checked against image bounds, and sent through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// interface for actual face detector
public interface IFaceDetector {

	/*
	 * Face detection engine converts bitmap image into array of detected faces.
	 */
	public Face[] detectFaces(Bitmap imgNotRotated);

	public enum FaceCoordinatesMode {
		ABSOLUTE, PERCENTAGE
	}

	public static class Face implements Parcelable {
		public final RectF leftEyeRect;
		public final RectF rightEyeRect;
		/**
		 * The arrays are final but their points are not, so matrix mapping and mode switches
		 * rewrite the existing PointF values rather than assigning new arrays.
		 */
		public final PointF[] mouthPoints;
		public final RectF noseRect;
		public final RectF faceRect;
		public final PointF[] jawPoints;

		private float confidence;
		private FaceCoordinatesMode coordinatesMode;
	
		public Face(float confidence, RectF leftEyeRect, RectF rightEyeRect, PointF[] mouthPoints, RectF noseRect, RectF faceRect, PointF[] jawPoints, FaceCoordinatesMode coordinatesMode) {
			this.confidence = confidence;
			this.leftEyeRect = leftEyeRect;
			this.rightEyeRect = rightEyeRect;
			this.mouthPoints = mouthPoints;
			this.noseRect = noseRect;
			this.faceRect = faceRect;
			this.jawPoints = jawPoints;
			this.coordinatesMode = coordinatesMode;
		}
	
		/**
		 * Rects and jaw points are rebuilt as new objects, so later in-place changes to this copy
		 * leave the source Face's rects and jaw points unchanged.
		 */
		public Face(Face face) {
			this.confidence = face.confidence;
			this.leftEyeRect = new RectF(face.leftEyeRect);
			this.rightEyeRect = new RectF(face.rightEyeRect);
			this.mouthPoints = AdManager.copyPoints(face.mouthPoints);
			this.noseRect = new RectF(face.noseRect);
			this.faceRect = new RectF(face.faceRect);
		
			this.jawPoints = new PointF[face.jawPoints.length];
			for(int i = 0; i < jawPoints.length; i++) {
				jawPoints[i] = new PointF(face.jawPoints[i].x, face.jawPoints[i].y);
			}
		
			this.coordinatesMode = face.coordinatesMode;
		}
	
		/**
		 * Starts from a copy, then maps every rect and point array in place, so the source Face
		 * keeps its coordinates. The mapped points are written back with copyPointsInto because
		 * the array fields are final.
		 */
		public Face(Face face, Matrix matrix) {
			this(face);
		
			// Setup rects (each rect is mapped through its 4 edge midpoints)
			transformRect(leftEyeRect, matrix);
			transformRect(rightEyeRect, matrix);
		
			// Setup mouth points
			AdManager.copyPointsInto(AdManager.transformPoints(mouthPoints, matrix), mouthPoints);
		
			transformRect(noseRect, matrix);
			transformRect(faceRect, matrix);
		
			// Setup jaw points
			AdManager.copyPointsInto(AdManager.transformPoints(jawPoints, matrix), jawPoints);
		}
	
		// transforms rectangle by using a matrix
		private static void transformRect(RectF r, Matrix matrix)
		{
			// The four edge midpoints are mapped instead of the corners, and the rect becomes their
			// bounds, so under a 90-degree rotation it keeps the rotated size.
			float [] rPoints = {
					r.left, r.centerY(), // a
					r.centerX(), r.top, // b
					r.right, r.centerY(), // c
					r.centerX(), r.bottom}; // d
		
			matrix.mapPoints(rPoints);
		
			// Starting from a zero-size rect at the first mapped point and unioning the other
			// three makes the result their exact bounds. For example, rect (0,0,4,2) has midpoints
			// (0,1), (2,0), (4,1), (2,2); a 90-degree rotation (x,y)->(-y,x) maps them to (-1,0),
			// (0,2), (-1,4), (-2,2), giving bounds (-2,0,0,4): 2 wide and 4 tall.
			r.set(rPoints[0], rPoints[1], rPoints[0], rPoints[1]);
			r.union(rPoints[2], rPoints[3]);
			r.union(rPoints[4], rPoints[5]);
			r.union(rPoints[6], rPoints[7]);
		}
	
		/**
		 * Reads the fields in exactly the order writeToParcel writes them; any change to one side
		 * must be matched on the other.
		 */
		public Face(Parcel in) {
			this.confidence = in.readFloat();
			this.leftEyeRect = in.readParcelable(RectF.class.getClassLoader());
			this.rightEyeRect = in.readParcelable(RectF.class.getClassLoader());
			this.mouthPoints = readPoints(in);
			this.noseRect = in.readParcelable(RectF.class.getClassLoader());
			this.faceRect = in.readParcelable(RectF.class.getClassLoader());
			this.jawPoints = readPoints(in);
			this.coordinatesMode = (FaceCoordinatesMode) in.readSerializable();
		}
	
		/**
		 * Point arrays travel as lists of PointFP, so they are read back as PointFP and converted
		 * to new PointF objects.
		 */
		private static PointF[] readPoints(Parcel in) {
			List<PointFP> points = new ArrayList<PointFP>();
			in.readList(points, PointFP.class.getClassLoader());
			return PointFP.toPointFs(points.toArray(new PointFP[0]));
		}
	
		/**
		 * Parcel uses this creator to rebuild a Face from the stream written by writeToParcel.
		 */
		public static final Parcelable.Creator CREATOR = new FaceParcelCreator();

		@Override
		public int describeContents() {
			// No file descriptors are written, so there are no special contents to flag.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeFloat(this.confidence);
			dest.writeParcelable(this.leftEyeRect, 0);
			dest.writeParcelable(this.rightEyeRect, 0);
			dest.writeList(Arrays.asList(PointFP.toSerializable(this.mouthPoints)));
			dest.writeParcelable(this.noseRect, 0);
			dest.writeParcelable(this.faceRect, 0);
			dest.writeList(Arrays.asList(PointFP.toSerializable(this.jawPoints)));
			dest.writeSerializable(this.coordinatesMode);
		}
	
		public final FaceCoordinatesMode getCoordinatesMode() {
			return coordinatesMode;
		}
	
		/**
		 * Rescales only when the mode really changes, ABSOLUTE to PERCENTAGE or the reverse;
		 * setting the current mode again changes no coordinates and ignores width and height.
		 */
		public final void setCoordinatesMode(FaceCoordinatesMode coordinatesMode, float width, float height) {
		
			if(this.coordinatesMode == FaceCoordinatesMode.ABSOLUTE && coordinatesMode == FaceCoordinatesMode.PERCENTAGE) {
				// Switch coordinates
				AdManager.unscaleRect(leftEyeRect, width, height);
				AdManager.unscaleRect(rightEyeRect, width, height);
				AdManager.unscalePoints(mouthPoints, width, height);
				AdManager.unscaleRect(noseRect, width, height);
				AdManager.unscaleRect(faceRect, width, height);
				AdManager.unscalePoints(jawPoints, width, height);
			} else if(this.coordinatesMode == FaceCoordinatesMode.PERCENTAGE && coordinatesMode == FaceCoordinatesMode.ABSOLUTE) {
				// Switch coordinates
				AdManager.scaleRect(leftEyeRect, width, height);
				AdManager.scaleRect(rightEyeRect, width, height);
				AdManager.scalePoints(mouthPoints, width, height);
				AdManager.scaleRect(noseRect, width, height);
				AdManager.scaleRect(faceRect, width, height);
				AdManager.scalePoints(jawPoints, width, height);
			}
		
			// The new mode is stored after any rescaling, so isWithinBitmap afterwards checks
			// against the matching bounds.
			this.coordinatesMode = coordinatesMode;
		}
	
		/**
		 * True only if every mouth and jaw point and all four rects lie inside the image bounds for
		 * the current mode.
		 */
		public final boolean isWithinBitmap(Bitmap bitmap) {
			RectF controlRect;
			if(coordinatesMode == FaceCoordinatesMode.ABSOLUTE) {
				controlRect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
			} else {
				// Percentage coordinates are checked against the unit square, so they are expected
				// to run from 0 to 1.
				controlRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
			}
		
			for(PointF[] pointList : new PointF[][]{mouthPoints, jawPoints}) {
				for(PointF p : pointList) {
					// RectF.contains(x, y) excludes the right and bottom edges, so a point at
					// exactly the image width or height, or at 1.0 in percentage mode, counts as
					// outside.
					if(!controlRect.contains(p.x, p.y)) {
						return false;
					}
				}
			}
		
			// RectF.contains(RectF) includes the edges, unlike the point test above, so a rect
			// touching the image border still passes.
			return controlRect.contains(leftEyeRect) 
					&& controlRect.contains(rightEyeRect)
					&& controlRect.contains(noseRect)
					&& controlRect.contains(faceRect);
		}

		/**
		 * Serializable holder of x and y that lets point arrays go through Parcel.writeList and
		 * readList.
		 */
		static class PointFP implements Serializable { 
			public final float x, y;

			private PointFP(float x, float y) {
				this.x = x;
				this.y = y;
			}

			public static PointFP[] toSerializable(PointF[] points) {
				PointFP[] serializables = new PointFP[points.length];
				for (int i = 0; i < points.length; i++) {
					serializables[i] = new PointFP(points[i].x, points[i].y);
				}
				return serializables;
			}

			public static PointF[] toPointFs(PointFP[] fps) {
				PointF[] serializables = new PointF[fps.length];
				for (int i = 0; i < fps.length; i++) {
					serializables[i] = new PointF(fps[i].x, fps[i].y);
				}
				return serializables;
			}
		}
	}
}
