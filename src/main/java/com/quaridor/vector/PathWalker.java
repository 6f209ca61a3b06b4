package com.quaridor.vector;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for walking over the segments of a path.
 */
public abstract class PathWalker {
    public abstract void onSegment(int command, float currentX, float currentY, float[] points);

    /**
     * The shape to fill that a walker built from the walked segments; this base builds none.
     */
    public Shape fillShape() {
        return null;
    }

    /**
     * The shape to stroke that a walker built from the walked segments; this base builds none.
     */
    public Shape strokeShape() {
        return null;
    }

    /**
     * Pieces a walker collected from the walked segments; empty in this base.
     */
    public List getSegments() {
        return Collections.EMPTY_LIST;
    }

    public void walkShape(Shape path) {
        walkPath(path.getPathIterator(null));
    }

    /**
     * Calls onSegment for each segment, passing the point the segment starts from, and then
     * advances that point to the segment's end point.
     */
    public void walkPath(PathIterator pathIterator) {
        float startX = 0;
        float startY = 0;
        float currentX = 0;
        float currentY = 0;
        float[] coords = new float[6];
        while (!pathIterator.isDone()) {
            int command = pathIterator.currentSegment(coords);
            // A close segment carries no coordinates, so the subpath's start point is written into
            // coords as its end point; the callback then sees the closing line as a line back to
            // that start.
            if (command == PathIterator.SEG_CLOSE) {
                coords[0] = startX;
                coords[1] = startY;
            }
            onSegment(command, currentX, currentY, coords);
            // The end point sits at a different slot for each segment type: index 0 for move and
            // line, 2 for quad, 4 for cubic.
            switch (command) {
                // Only a move starts a new subpath, so only a move updates the start point that a
                // later close returns to.
                case PathIterator.SEG_MOVETO:
                    currentX = startX = coords[0];
                    currentY = startY = coords[1];
                    break;
                case PathIterator.SEG_LINETO:
                case PathIterator.SEG_CLOSE:
                    currentX = coords[0];
                    currentY = coords[1];
                    break;
                case PathIterator.SEG_QUADTO:
                    currentX = coords[2];
                    currentY = coords[3];
                    break;
                case PathIterator.SEG_CUBICTO:
                    currentX = coords[4];
                    currentY = coords[5];
                    break;
            }
            pathIterator.next();
        }
    }
}
