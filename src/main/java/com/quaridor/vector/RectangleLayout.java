/*
 * Shrinks a rectangle by insets given as fractions of its size.
 */
package com.quaridor.vector;

import java.awt.geom.Rectangle2D;

/**
 * Resizes a rectangle using insets.
 *
 */
public class RectangleLayout {
    private double top;
    private double bottom;
    private double left;
    private double right;

    public RectangleLayout(double top, double bottom, 
        double left, double right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    public Rectangle2D layout(Rectangle2D in) {
        double width = in.getWidth();
        double height = in.getHeight();
        // For example, width 200 with left 0.1 and right 0.2 gives an x offset of 20 and a width
        // of 140; insets summing above 1 give a negative size.
        return new Rectangle2D.Double(
            in.getX() + width * left,
            in.getY() + height * top,
            width * (1 - (right + left)),
            height * (1 - (top + bottom)));
    }
}
