/*
 * Immutable record pairing an image path with one detected face and its ColorLuma info.
 */
package com.mobile.bizo.makeababy2;

public final class FaceResult
{
    public final String path;
    public final IFaceDetector.Face face;
    public final ColorLuma info;

    public FaceResult(String path, IFaceDetector.Face face, ColorLuma info)
    {
        this.path = path;
        this.face = face;
        this.info = info;
    }
}
