package com.mobile.bizo.makeababy2;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds one stroked Path through an ordered list of pointers. Each pointer's drawer shapes the
 * segment that leaves that pointer.
 */
public final class PointerPathBuilder {

    private LinkedList pointers = new LinkedList();
    /**
     * Starts true, so a new builder joins the last pointer back to the first until setClosed(false)
     * is called.
     */
    private boolean closed = true;
    private Path path = new Path();
    private Paint paint = new Paint();

    public PointerPathBuilder() {
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4);
    }

    public final LinkedList getPointers() {
        return this.pointers;
    }

    /**
     * Returns a list containing the center of all pointers mapped to the given input rect.
     */
    public final List mapPointCenters(RectF inputRect) {
        ArrayList<PointF> outputPoints = new ArrayList<PointF>(this.pointers.size());
        Iterator it = this.pointers.iterator();

        while (it.hasNext()) {
            PointerSegment segment = (PointerSegment) it.next();

            PointerView pointer = segment.pointer;
            RectF pos = new RectF(pointer.getCurrentPosRect());

            // Width and height are saved first because left and top are overwritten before right
            // and bottom are computed.
            float width = pos.width();
            float height = pos.height();
            // Scales from the pointer view's size into inputRect. Example: left 50 in a 200-wide
            // view with inputRect left 10 and width 400 gives 10 + 50/200*400 = 110.
            pos.left = inputRect.left + (pos.left / pointer.getWidth() * inputRect.width());
            pos.top = inputRect.top + (pos.top / pointer.getHeight() * inputRect.height());
            pos.right = pos.left + (width / pointer.getWidth() * inputRect.width());
            pos.bottom = pos.top + (height / pointer.getHeight() * inputRect.height());

            outputPoints.add(new PointF(pos.centerX(), pos.centerY()));
        }

        return outputPoints;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    public final void addPointer(PointerView pointer) {
        this.pointers.add(new PointerSegment(pointer, new LineSegmentDrawer(this)));
    }

    public final void addCurvedPointer(PointerView pointer, ControlPointCalculator curveCalculator) {
        this.pointers.add(new PointerSegment(pointer, new CurveSegmentDrawer(this, curveCalculator)));
    }

    public final Path buildPath() {
        // rewind clears the path but keeps its internal storage, so the one Path object is reused
        // on every draw.
        this.path.rewind();

        if (!this.pointers.isEmpty()) {
            // Three pointers give segments 0→1 and 1→2, plus 2→0 when closed. A single pointer
            // draws nothing while open.
            for (int i = 0; i < this.pointers.size() - 1; i++) {
                drawSegmentBetween(this.path, (PointerSegment) this.pointers.get(i),
                        (PointerSegment) this.pointers.get(i + 1));
            }

            if (this.closed) {
                drawSegmentBetween(this.path, (PointerSegment) this.pointers.getLast(),
                        (PointerSegment) this.pointers.getFirst());
            }
        }

        return this.path;
    }

    /**
     * Draws a segment from fromSeg to toSeg using the given path and segment drawer.
     * Returns false if a segment cannot be drawn because either pointer has no position.
     */
    private static boolean drawSegmentBetween(Path path, PointerSegment fromSeg,
                                              PointerSegment toSeg) {
        RectF fromPointer = fromSeg.pointer.getCurrentPosRect();
        RectF toPointer = toSeg.pointer.getCurrentPosRect();

        // Pointers with no position are skipped, which leaves a gap in the path.
        if (fromPointer == null || toPointer == null) {
            return false;
        }

        // moveTo starts each segment at its own pointer, so a skipped one leaves a gap and the
        // previous segment keeps its end.
        path.moveTo(fromPointer.centerX(), fromPointer.centerY());
        fromSeg.drawer.drawSegment(path, new PointF(fromPointer.centerX(), fromPointer.centerY()),
                new PointF(toPointer.centerX(), toPointer.centerY()));

        return true;
    }
}
