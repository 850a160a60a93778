/*
 * Finds faces in a bitmap through native detection calls and turns each face's landmark points
 * into the eye, nose, mouth, jaw and face-oval shapes that IFaceDetector.Face holds. The image is
 * made grayscale and shrunk to at most 720×720 pixels of area for box detection. The boxes are
 * then scaled back so that landmarks are found on the full-size grayscale image. The two detection
 * methods are static synchronized, so calls from different threads run one after another.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class DlibFaceDetector implements IFaceDetector {
	/**
	 * Upper bound on the number of faces detectFaces returns; the constructor always overwrites
	 * this default.
	 */
	private int maxFaces = 10;

	/**
	 * At most maxFaces faces are returned.
	 */
	public DlibFaceDetector(int maxFaces) {
		this.maxFaces = maxFaces;
	}

	@Override
	public final IFaceDetector.Face[] detectFaces(Bitmap sourceBitmap) { // сюда передаем исходное изображение и получаем лица
		// Convert bitmap to mat
		Mat rgbaMatSrc = new Mat();

		org.opencv.android.Utils.bitmapToMat(sourceBitmap, rgbaMatSrc);// в массив

		Imgproc.cvtColor(rgbaMatSrc, rgbaMatSrc, 11);// в серый (RGBA2GRAY)

		final int maxPixelsCount = 720 * 720;
		// Each side is divided by scale so that the area is at most 720*720, and scale never drops
		// below 1, so small images are not enlarged. Example: 1440×1440 gives sqrt(2073600 /
		// 518400) = 2, so the image is resized to 720×720.
		double scale = Math.max(1.0, Math.sqrt(rgbaMatSrc.cols() * rgbaMatSrc.rows() / (double) maxPixelsCount));// от количества
		Mat rgbaMat = new Mat();
		Imgproc.resize(rgbaMatSrc, rgbaMat, new org.opencv.core.Size(
				(int) (rgbaMatSrc.cols() / scale),
				(int) (rgbaMatSrc.rows() / scale)));

		// The native result is a flat array with four values per face, used as x, y, width and
		// height in the shrunk image's pixels.
		Double[] facesBounds = detectFacesBoxes(rgbaMat.nativeObj);

		// Boxes past maxFaces are dropped, and a trailing group of fewer than four values is
		// ignored by the integer division.
		Face[] faces = new Face[Math.min(facesBounds.length / 4, maxFaces)];

		// for each face detect landmarks
		for (int i = 0; i < faces.length; i++) {
			// multiply bounds by same factor

			org.opencv.core.Rect bounds = new org.opencv.core.Rect(
					(int) (facesBounds[i * 4 + 0] * scale),
					(int) (facesBounds[i * 4 + 1] * scale),
					(int) (facesBounds[i * 4 + 2] * scale),
					(int) (facesBounds[i * 4 + 3] * scale));
			// The box values were multiplied by scale, so landmarks are searched on rgbaMatSrc,
			// the full-size grayscale image. The result is flat x,y pairs in source-bitmap pixels.
			Double[] bigLandmarks = detectFaceInBox(rgbaMatSrc.nativeObj, bounds.x, bounds.y, bounds.width, bounds.height);

			org.opencv.core.Point[] landmarks = new org.opencv.core.Point[bigLandmarks.length / 2];

			for (int j = 0; j < landmarks.length; j++) {
				landmarks[j] = new org.opencv.core.Point(bigLandmarks[j * 2], bigLandmarks[j * 2 + 1]);
			}

			// The highest landmark index read below is 57, so the native call must return at least
			// 58 points, or array indexing throws.
			RectF leftEye = new RectF(
					(float) landmarks[36].x,
					(float) (landmarks[37].y + landmarks[38].y) / 2f,
					(float) landmarks[39].x,
					(float) (landmarks[40].y + landmarks[41].y) / 2f);
			// The eye box is grown vertically to at least half its width, equally up and down.
			// Example: width 40 and height 10 give a difference of 10, so top moves up 5, bottom
			// moves down 5, and the height becomes 20.
			float leftEyeSizeDiff = Math.max(leftEye.height(), (leftEye.width()) * 0.5f) - leftEye.height();
			leftEye.top -= leftEyeSizeDiff / 2f;
			leftEye.bottom += leftEyeSizeDiff / 2f;

			RectF rightEye = new RectF(
					(float) landmarks[42].x,
					(float) (landmarks[43].y + landmarks[44].y) / 2f,
					(float) landmarks[45].x,
					(float) (landmarks[46].y + landmarks[47].y) / 2f);
			float rightEyeSizeDiff = Math.max(rightEye.height(), rightEye.width() * 0.5f) - rightEye.height();
			rightEye.top -= rightEyeSizeDiff / 2f;
			rightEye.bottom += rightEyeSizeDiff / 2f;

			// The nose box spans from point 31 to point 35 horizontally, and from the mean y of
			// points 27 and 28 down to the mean y of points 31 and 35.
			RectF nose = new RectF(
					(float) landmarks[31].x,
					(float) (landmarks[27].y + landmarks[28].y) / 2f,
					(float) landmarks[35].x,
					(float) (landmarks[31].y + landmarks[35].y) / 2f);

			PointF[] outerMouth = new PointF[3];
			outerMouth[0] = new PointF((float) landmarks[48].x, (float) landmarks[48].y);
			outerMouth[1] = new PointF((float) landmarks[54].x, (float) landmarks[54].y);
			outerMouth[2] = new PointF((float) landmarks[57].x, (float) landmarks[57].y);

			PointF[] jaw = new PointF[6];
			jaw[0] = midpoint(landmarks[0], landmarks[1]);
			jaw[1] = new PointF((float) landmarks[4].x, (float) landmarks[4].y);
			jaw[2] = new PointF((float) landmarks[6].x, (float) landmarks[6].y);
			jaw[3] = new PointF((float) landmarks[10].x, (float) landmarks[10].y);
			jaw[4] = new PointF((float) landmarks[12].x, (float) landmarks[12].y);
			jaw[5] = midpoint(landmarks[15], landmarks[16]);

			// The centre is the midpoint of the two outermost jaw points. The height is twice the
			// vertical distance from that centre down to the mean y of jaw[2] and jaw[3].
			PointF faceCenter = new PointF((jaw[0].x + jaw[5].x) / 2, (jaw[0].y + jaw[5].y) / 2);
			float faceWidth = jaw[5].x - jaw[0].x;
			float faceHeight = ((jaw[2].y + jaw[3].y) / 2 - faceCenter.y) * 2;

			float ratioBlurrX = 0.65f;
			float ratioBlurrY = 0.60f;
			// The oval reaches 0.65 of the face width to each side of the centre and 0.60 of the
			// height above and below it. Example: a width of 100 gives an oval 130 wide.
			RectF faceOval = new RectF(
					faceCenter.x - faceWidth * ratioBlurrX,
					faceCenter.y - faceHeight * ratioBlurrY,
					faceCenter.x + faceWidth * ratioBlurrX,
					faceCenter.y + faceHeight * ratioBlurrY);

			// Confidence is a fixed 0.8, and every shape is in absolute pixels of the source
			// bitmap.
			faces[i] = new IFaceDetector.Face(0.8f, leftEye, rightEye, outerMouth, nose, faceOval, jaw,
					IFaceDetector.FaceCoordinatesMode.ABSOLUTE);
		}

		return faces;
	}

	private static PointF midpoint(org.opencv.core.Point a, org.opencv.core.Point b) {
		return new PointF((float) (a.x + b.x) / 2, (float) (a.y + b.y) / 2);
	}

	public static native void init(String modelFile);

	public static synchronized native Double[] detectFacesBoxes(long matAddress);

	public static synchronized native Double[] detectFaceInBox(long matAddress, int x, int y, int width, int height);
}
