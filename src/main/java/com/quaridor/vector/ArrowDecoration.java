package com.quaridor.vector;

import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * A decoration drawn at one end of a stroked line, such as an arrow head.
 */
public interface ArrowDecoration {

  /**
   * Builds the decoration's outline. Both lines point toward the line end (P2): node1 is the end
   * segment of the original line, node2 that of the line after it was shortened by the inset.
   */
  Shape createShape(Line2D node1, Line2D node2, float lineWidth);

  /**
   * How far the line is shortened at this end, for the given line width.
   */
  float getInset(float lineWidth);
}
