/*
 * Warps face photos onto a shared average shape. fromPhoto turns a photo's face landmarks into 23
 * control points: a top row, eyes, nose line, mouth, jaw and a bottom row. It then splits those
 * points into 31 triangles in a fixed order. average takes three such warpers and averages their
 * points. It then maps each image, triangle by triangle, onto the average shape with an affine
 * transform. Each result keeps its own warped bitmap and a common center. Triangle i of any warper
 * covers the same region of the face, and the warping relies on that index alignment.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;

final class FaceWarper {
    private Bitmap image;
    /**
     * Reference point above the midpoint between the eyes; fromPhoto derives it, and average
     * overwrites it with the mean of the inputs' centers.
     */
    PointF center;
    private Triangle[] triangles;
    private PointF[] points;

    private FaceWarper() {
    }

    /**
     * Reads the face in whatever coordinates the photo stores; FaceCheckClickListener stores
     * absolute pixels. Points are not filled in index order, because 8 and 12 are derived from 3,
     * 13, 7 and 16, and 18 from 17 and 19.
     */
    public static FaceWarper fromPhoto(Photo photo) {
        FaceWarper warper = new FaceWarper();
        warper.image = photo.getBitmap();
        IFaceDetector.Face face = photo.getFace();
        warper.points = new PointF[23];
        // Points 0 to 2 form the top row at y 0, and points 20 to 22 the bottom row; x runs from 0
        // to faceRect.right minus 1.
        warper.points[0] = new PointF(0.0F, 0.0F);
        warper.points[1] = new PointF(face.faceRect.centerX(), 0.0F);
        warper.points[2] = new PointF(face.faceRect.right - 1.0F, 0.0F);
        warper.points[3] = new PointF(face.jawPoints[0].x, face.jawPoints[0].y);
        warper.points[4] = new PointF(face.leftEyeRect.centerX(), face.leftEyeRect.centerY());
        warper.points[5] = new PointF((face.leftEyeRect.centerX() + face.rightEyeRect.centerX()) / 2.0F, (face.leftEyeRect.centerY() + face.rightEyeRect.centerY()) / 2.0F);
        warper.points[6] = new PointF(face.rightEyeRect.centerX(), face.rightEyeRect.centerY());
        warper.points[7] = new PointF(face.jawPoints[5].x, face.jawPoints[5].y);
        warper.points[13] = new PointF(face.jawPoints[1].x, face.jawPoints[1].y);
        warper.points[14] = AdManager.copyPoint(face.mouthPoints[0]);
        warper.points[15] = AdManager.copyPoint(face.mouthPoints[1]);
        warper.points[16] = new PointF(face.jawPoints[4].x, face.jawPoints[4].y);
        // Point 8 is where the line from jaw point 0 to jaw point 1 crosses the nose bottom; for
        // ends (10,100) and (30,200) and a nose bottom of 150, the fraction is 0.5 and x is 20.
        warper.points[8] = new PointF(warper.points[3].x + (face.noseRect.bottom - warper.points[3].y) / (warper.points[13].y - warper.points[3].y) * (warper.points[13].x - warper.points[3].x), face.noseRect.bottom);
        warper.points[9] = new PointF(face.noseRect.left, face.noseRect.bottom);
        warper.points[10] = new PointF(face.noseRect.centerX(), face.noseRect.bottom);
        warper.points[11] = new PointF(face.noseRect.right, face.noseRect.bottom);
        // Point 12 is the same interpolation on the other side, from jaw point 5 to jaw point 4.
        warper.points[12] = new PointF(warper.points[7].x + (face.noseRect.bottom - warper.points[7].y) / (warper.points[16].y - warper.points[7].y) * (warper.points[16].x - warper.points[7].x), face.noseRect.bottom);
        warper.points[17] = new PointF(face.jawPoints[2].x, face.jawPoints[2].y);
        warper.points[19] = new PointF(face.jawPoints[3].x, face.jawPoints[3].y);
        warper.points[18] = new PointF((warper.points[17].x + warper.points[19].x) / 2.0F, (warper.points[17].y + warper.points[19].y) / 2.0F);
        warper.points[20] = new PointF(0.0F, face.faceRect.bottom - 1.0F);
        warper.points[21] = new PointF(face.faceRect.centerX(), face.faceRect.bottom - 1.0F);
        warper.points[22] = new PointF(face.faceRect.right - 1.0F, face.faceRect.bottom - 1.0F);
        warper.triangles = buildTriangles(warper.points);
        float shift;
        // The offset is the mouth midpoint's y minus the eye midpoint's y; with eyes at y 100 and
        // the mouth at y 160, the offset is 60 and the center's y is 40.
        float offset = (warper.points[14].y + warper.points[15].y) / 2.0F - warper.points[5].y;
        PointF[] points = warper.points;
        shift = 1 * offset;
        warper.center = new PointF(points[5].x, (warper.points[5].y) - shift);

        return warper;
    }

    /**
     * Triangle order and count must match the loop bound of 31 in warpTo, because source and
     * target triangles are paired by index.
     */
    private static Triangle[] buildTriangles(PointF[] points) {
        return (new Triangle[] {new Triangle(points[0], points[3], points[20]), new Triangle(points[0], points[4], points[3]), new Triangle(points[0], points[1], points[4]), new Triangle(points[1], points[6], points[4]), new Triangle(points[1], points[2], points[6]), new Triangle(points[2], points[7], points[6]), new Triangle(points[2], points[22], points[7]), new Triangle(points[3], points[13], points[20]), new Triangle(points[3], points[9], points[8]), new Triangle(points[4], points[5], points[9]), new Triangle(points[5], points[11], points[9]), new Triangle(points[6], points[7], points[11]), new Triangle(points[7], points[12], points[11]), new Triangle(points[7], points[22], points[16]), new Triangle(points[8], points[14], points[13]), new Triangle(points[8], points[10], points[14]), new Triangle(points[10], points[15], points[14]), new Triangle(points[10], points[12], points[15]), new Triangle(points[12], points[16], points[15]), new Triangle(points[13], points[17], points[20]), new Triangle(points[13], points[14], points[17]), new Triangle(points[14], points[18], points[17]), new Triangle(points[14], points[15], points[18]), new Triangle(points[15], points[19], points[18]), new Triangle(points[15], points[16], points[19]), new Triangle(points[16], points[22], points[19]), new Triangle(points[17], points[21], points[20]), new Triangle(points[17], points[19], points[21]), new Triangle(points[19], points[22], points[21]), new Triangle(points[3], points[4], points[9]), new Triangle(points[5], points[6], points[11])});
    }

    /**
     * Only the first three arguments are used; fewer than three throw
     * ArrayIndexOutOfBoundsException. It returns three new warpers, and the inputs are left
     * unchanged.
     */
    public static FaceWarper[] average(FaceWarper... faces) {
        FaceWarper[] result = new FaceWarper[3];
        PointF[] averagePoints = new PointF[23];

        PointF sum;
        int pointIndex;
        for (pointIndex = 0; pointIndex < 23; ++pointIndex) {
            sum = averagePoints[pointIndex] = new PointF(0.0F, 0.0F);

            for (int faceIndex = 0; faceIndex < 3; ++faceIndex) {
                FaceWarper face = faces[faceIndex];
                sum.offset(face.points[pointIndex].x, face.points[pointIndex].y);
            }

            // Divides the summed coordinates by three to get the mean point; for x values 10, 20
            // and 30 the mean is 20.
            averagePoints[pointIndex].x /= 3.0F;
            averagePoints[pointIndex].y /= 3.0F;
        }

        // Centers are averaged separately, because a warped center is not derived from the
        // averaged points.
        PointF averageCenter = new PointF(0.0F, 0.0F);

        int FWLength=3;
        for (int i = 0; i < FWLength; i++) {
            FaceWarper face = faces[i];
            averageCenter.offset(face.center.x, face.center.y);
        }

        averageCenter.set(averageCenter.x / 3.0F, averageCenter.y / 3.0F);

        for (int i = 0; i < 3; ++i) {
            // warpTo would leave center null, so the average center is assigned to each result
            // afterwards.
            result[i] = warpTo(faces[i], averagePoints);
            result[i].center = new PointF(averageCenter.x, averageCenter.y);
        }

        return result;
    }

    /**
     * Builds triangles on the target points, then fills each target triangle with the matching
     * source triangle mapped by an affine transform.
     */
    private static FaceWarper warpTo(FaceWarper source, PointF[] targetPoints) {
        FaceWarper warped;
        (warped = new FaceWarper()).points = new PointF[23];

        for (int i = 0; i < 23; ++i) {
            warped.points[i] = new PointF(targetPoints[i].x, targetPoints[i].y);
        }

        warped.triangles = buildTriangles(warped.points);
        // A mutable copy of the source image is drawn on, so pixels outside every triangle keep
        // the source image.
        warped.image = source.image.copy(source.image.getConfig(), true);

        try {
            Canvas canvas = new Canvas(warped.image);

            for (int i = 0; i < 31; ++i) {
                Triangle clipTriangle = warped.triangles[i];
                Path clip;
                (clip = new Path()).setFillType(Path.FillType.EVEN_ODD);
                clip.moveTo((float) clipTriangle.vertexA.x, (float) clipTriangle.vertexA.y);
                clip.lineTo((float) clipTriangle.vertexB.x, (float) clipTriangle.vertexB.y);
                clip.lineTo((float) clipTriangle.vertexC.x, (float) clipTriangle.vertexC.y);
                clip.lineTo((float) clipTriangle.vertexA.x, (float) clipTriangle.vertexA.y);
                clip.close();
                Triangle from = source.triangles[i];
                Triangle to = warped.triangles[i];
                // Affine mapping of the source triangle onto the target triangle.
                Matrix matrix = new Matrix();
                // Columns hold each source vertex as (x, y, 1); inverting this matrix and
                // post-multiplying by the target matrix gives a transform that sends each source
                // vertex to its target vertex.
                matrix.setValues(new float[]{from.vertexA.x, from.vertexB.x, from.vertexC.x, from.vertexA.y, from.vertexB.y, from.vertexC.y, 1.0F, 1.0F, 1.0F});
                Matrix transform = new Matrix();
                // Collinear source vertices give a singular matrix, and the transform is then
                // null.
                if (!matrix.invert(transform)) {
                    Log.e("test", "Matrix cannot be inverted");
                    transform = null;
                } else {
                    matrix.setValues(new float[]{to.vertexA.x, to.vertexB.x, to.vertexC.x, to.vertexA.y, to.vertexB.y, to.vertexC.y, 1.0F, 1.0F, 1.0F});
                    transform.postConcat(matrix);
                }

                // save and restore limit each clip to its own triangle, so later triangles are not
                // clipped by earlier ones.
                canvas.save();
                canvas.clipPath(clip);
                canvas.drawBitmap(source.image, transform, null);
                canvas.restore();
            }

            return warped;
        } catch (NullPointerException e) {
            // A NullPointerException while drawing is rethrown with both point lists, so the
            // failing geometry can be seen.
            throw new IllegalArgumentException("Face feature points: \n" + pointsToString(source.points) + "Result feature points: \n" + pointsToString(warped.points), e);
        }
    }

    public final Bitmap getImage() {
        return this.image;
    }

    private static String pointsToString(PointF[] points) {
        StringBuilder builder = new StringBuilder();
        int plength = points.length;
        for (int i = 0; i < plength; i++) {
            builder.append(points[i].toString());
            builder.append("\n");
        }

        return builder.toString();
    }
}
