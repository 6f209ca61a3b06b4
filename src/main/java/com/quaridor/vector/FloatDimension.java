/*
 * Stores a width and height as floats, so setSize narrows the doubles it is given and the getters
 * widen them back.
 */
package com.quaridor.vector;

import java.awt.geom.Dimension2D;

/**
 * A <code>Dimension2D</code> held in float precision.
 */
public class FloatDimension extends Dimension2D {
  private float width;
  private float height;

  public FloatDimension(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setSize(double width, double height) {
    this.width = (float) width;
    this.height = (float) height;
  }

  /**
   * getClass prints the concrete class, so a subclass shows its own name.
   */
  public String toString() {
    return getClass().getName() + "[width=" + width + ",height=" + height + "]";
  }
}
