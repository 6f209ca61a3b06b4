package com.quaridor.ppt.records;

import java.awt.geom.Rectangle2D;

/**
 * A record that places a shape.
 */
public interface ClientAnchor {
    /**
     * Writes the shape's bounds into r rather than returning a new rectangle.
     */
    void fillBounds(Rectangle2D r);
}
