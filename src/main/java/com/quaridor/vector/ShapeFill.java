/*
 * Pairs a shape with a fill rule value; both are kept as passed and only read back through
 * getters.
 */
package com.quaridor.vector;

import com.quaridor.util.IndexedValue;

import java.awt.Shape;

public class ShapeFill {
  private Shape shape;
  private IndexedValue fillRule;

  public ShapeFill(Shape shape, IndexedValue fillRule) {
    this.shape = shape;
    this.fillRule = fillRule;
  }

  public Shape getShape() {
    return shape;
  }

  public IndexedValue getFillRule() {
    return fillRule;
  }
}
