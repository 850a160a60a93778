/*
 * Factory that supplies a face detector; ImageLoadTask requests a new one for each load.
 */
package com.mobile.bizo.makeababy2;

public interface DetectorFactory {
	IFaceDetector createDetector();
}
