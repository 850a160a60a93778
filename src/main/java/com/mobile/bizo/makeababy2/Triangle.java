package com.mobile.bizo.makeababy2;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Class for representing 2D triangle.
 */
final class Triangle {

    /**
     * Triangle vertices.
     */
    final Point vertexA, vertexB, vertexC;

    /**
     * Creates new Triangle object from the offset versions of the given points.
     *
     * @param p Point for vertex A.
     * @param q Point for vertex B.
     * @param r Point for vertex C.
     */
    public Triangle(PointF p, PointF q, PointF r) {
        // Vertices are offset by 3 first, then rounded to whole pixels.
        PointF[] parallelPoints = AdManager.computeOffsetPoints(p, q, r, 3);
        p = parallelPoints[0];
        q = parallelPoints[1];
        r = parallelPoints[2];
        vertexA = new Point(Math.round(p.x), Math.round(p.y));
        vertexB = new Point(Math.round(q.x), Math.round(q.y));
        vertexC = new Point(Math.round(r.x), Math.round(r.y));
    }

}
