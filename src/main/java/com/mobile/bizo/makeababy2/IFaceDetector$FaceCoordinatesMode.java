package com.mobile.bizo.makeababy2;

/**
 * ABSOLUTE means pixel coordinates; PERCENTAGE means fractions of the image width and height.
 */
public enum IFaceDetector$FaceCoordinatesMode {
	ABSOLUTE, PERCENTAGE
}
