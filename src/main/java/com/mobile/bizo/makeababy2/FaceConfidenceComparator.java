/*
 * Sorts android.media.FaceDetector faces so the most confident comes first, for
 * FaceDetectorWrapper to trim its results.
 */
package com.mobile.bizo.makeababy2;

import android.media.FaceDetector;

import java.util.Comparator;

// orders faces by descending confidence
final class FaceConfidenceComparator implements Comparator {
   FaceConfidenceComparator(FaceDetectorWrapper wrapper) {
   }

   @Override
   public final int compare(Object first, Object second) {
      FaceDetector.Face firstFace = (FaceDetector.Face)first;
      FaceDetector.Face secondFace = (FaceDetector.Face)second;
      float firstConfidence = firstFace.confidence();
      float secondConfidence = secondFace.confidence();
      // Negating reverses the order: for confidences 0.4 and 0.9 the result is positive, so 0.9
      // sorts first.
      return -Float.compare(firstConfidence, secondConfidence);
   }
}
