/*
 * Detects faces in a bitmap with android.media.FaceDetector and turns each into an
 * IFaceDetector.Face with eye, mouth, nose, face and jaw shapes. A detector result gives only an
 * eye midpoint and an eye distance. The static helpers place each feature by scaling fixed ratios
 * of that distance around the midpoint. createFace builds the same shapes from two eye rectangles
 * that the caller supplies.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FaceDetectorWrapper implements IFaceDetector {
   /**
    * After construction this is 10. It is both the most faces requested from the detector and the
    * most returned.
    */
   private int maxFaces = 1;

   public FaceDetectorWrapper(int faceLimit) {
      this.maxFaces = 10;
   }

   /**
    * Copies the first foundCount detector slots, sorts them most confident first and keeps at most
    * limit of them. The returned list is a view over that sorted copy.
    */
   private List sortAndLimitFaces(FaceDetector.Face[] detected, int foundCount, int limit) {
      ArrayList faces = new ArrayList();

      for(int index = 0; index < foundCount; ++index) {
         faces.add(detected[index]);
      }

      Collections.sort(faces, new FaceConfidenceComparator(this));
      return faces.subList(0, Math.min(limit, faces.size()));
   }

   // all facial features are estimated from the eye midpoint and the eye distance
   private static PointF[] getMouthPoints(PointF midPoint, float eyesDistance) {
      // With eye distance 100 and midpoint (200,300), the mouth box is 70 by 25 centred at
      // (200,416). That gives corners (165,403.5) and (235,403.5) and the bottom-centre point
      // (200,428.5).
      RectF mouthRect = createRect(new PointF(midPoint.x, midPoint.y + 1.16F * eyesDistance), 0.7F * eyesDistance, 0.25F * eyesDistance);
      return new PointF[]{new PointF(mouthRect.left, mouthRect.top), new PointF(mouthRect.right, mouthRect.top), new PointF(mouthRect.centerX(), mouthRect.bottom)};
   }

   private static RectF getNoseRect(PointF midPoint, float eyesDistance) {
      // In the same example the nose box is centred at (200,342.5), 67 wide and 85 tall, so it
      // spans y 300 to 385 and starts on the eye line.
      midPoint = new PointF(midPoint.x, midPoint.y + eyesDistance * 0.425F);
      return createRect(midPoint, eyesDistance * 0.67F, eyesDistance * 0.85F);
   }

   private static RectF getFaceRect(PointF midPoint, float eyesDistance) {
      // In the same example the face box is 250 by 350 centred at (200,308), that is (75,133) to
      // (325,483).
      midPoint = new PointF(midPoint.x, midPoint.y + eyesDistance * 0.08F);
      return createRect(midPoint, eyesDistance * 2.5F, eyesDistance * 3.5F);
   }

   private static PointF[] getJawPoints(PointF midPoint, float eyesDistance) {
      PointF center = new PointF(midPoint.x, midPoint.y);
      // Six points run left to right around the lower face, mirrored about the midpoint. With
      // distance 100 and midpoint (200,300) they are (84,300), (114,416), (165,473), (235,473),
      // (286,416) and (316,300).
      PointF[] jawPoints = new PointF[]{new PointF(center.x - eyesDistance * 1.16F, center.y), new PointF(center.x - eyesDistance * 0.86F, center.y + eyesDistance * 1.16F), new PointF(center.x - eyesDistance * 0.35F, center.y + eyesDistance * 1.73F), new PointF(center.x + eyesDistance * 0.35F, center.y + eyesDistance * 1.73F), new PointF(center.x + eyesDistance * 0.86F, center.y + eyesDistance * 1.16F), new PointF(center.x + eyesDistance * 1.16F, center.y)};
      return jawPoints;
   }

   private static RectF createRect(PointF center, float width, float height) {
      float halfWidth = width / 2.0F;
      float halfHeight = height / 2.0F;
      return new RectF(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
   }

   /**
    * Takes the midpoint of the two eye-box centres and doubles its distance to the right eye to
    * get the eye distance. For example, centres (100,200) and (160,200) give midpoint (130,200)
    * and distance 60. Confidence is fixed at 0.5.
    */
   public static com.mobile.bizo.makeababy2.IFaceDetector.Face createFace(RectF leftEye, RectF rightEye, FaceCoordinatesMode mode) {
      PointF midPoint = new PointF((leftEye.centerX() + rightEye.centerX()) / 2.0F, (leftEye.centerY() + rightEye.centerY()) / 2.0F);
      float halfDistance = (float)Math.sqrt(Math.pow((double)(midPoint.x - rightEye.centerX()), 2.0D) + Math.pow((double)(midPoint.y - rightEye.centerY()), 2.0D));
      float eyesDistance = halfDistance * 2.0F;
      return new com.mobile.bizo.makeababy2.IFaceDetector.Face(0.5F, leftEye, rightEye, getMouthPoints(midPoint, eyesDistance), getNoseRect(midPoint, eyesDistance), getFaceRect(midPoint, eyesDistance), getJawPoints(midPoint, eyesDistance), mode);
   }

   @Override
   public final com.mobile.bizo.makeababy2.IFaceDetector.Face[] detectFaces(Bitmap bitmap) {
      FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), this.maxFaces);
      FaceDetector.Face[] detected = new FaceDetector.Face[this.maxFaces];
      // findFaces returns how many faces it found, and only that many leading slots are read.
      int foundCount = detector.findFaces(bitmap, detected);
      List faces = this.sortAndLimitFaces(detected, foundCount, this.maxFaces);
      com.mobile.bizo.makeababy2.IFaceDetector.Face[] result = new com.mobile.bizo.makeababy2.IFaceDetector.Face[faces.size()];

      for(int index = 0; index < faces.size(); ++index) {
         FaceDetector.Face face = (FaceDetector.Face)faces.get(index);
         PointF midPoint = new PointF();
         face.getMidPoint(midPoint);
         float eyesDistance = face.eyesDistance();
         // ABSOLUTE because every shape is in the bitmap's own pixel coordinates.
         FaceCoordinatesMode mode = FaceCoordinatesMode.ABSOLUTE;
         float confidence = face.confidence();
         // Each eye box is half the eye distance wide and 0.3 of it tall, centred half a distance
         // left or right of the midpoint.
         PointF leftEyeCenter = new PointF(midPoint.x - eyesDistance / 2.0F, midPoint.y);
         RectF leftEyeRect = createRect(leftEyeCenter, eyesDistance * 0.5F, eyesDistance * 0.3F);
         PointF rightEyeCenter = new PointF(midPoint.x + eyesDistance / 2.0F, midPoint.y);
         RectF rightEyeRect = createRect(rightEyeCenter, eyesDistance * 0.5F, eyesDistance * 0.3F);
         PointF[] mouthPoints = getMouthPoints(midPoint, eyesDistance);
         RectF noseRect = getNoseRect(midPoint, eyesDistance);
         RectF faceRect = getFaceRect(midPoint, eyesDistance);
         PointF[] jawPoints = getJawPoints(midPoint, eyesDistance);
         result[index] = new com.mobile.bizo.makeababy2.IFaceDetector.Face(confidence, leftEyeRect, rightEyeRect, mouthPoints, noseRect, faceRect, jawPoints, mode);
      }

      return result;
   }
}
