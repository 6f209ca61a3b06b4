package com.quaridor.vector;

/**
 * Horizontal and vertical scale factors, such as the size of one device pixel in user units.
 */
public class ScaleSize extends FloatDimension {
  /**
   * Both factors go to FloatDimension as given, the horizontal one first.
   */
  public ScaleSize(float scaleX, float scaleY) {
    super(scaleX, scaleY);
  }
}
