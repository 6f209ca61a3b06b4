package com.quaridor.ppt.logic;

/**
 * A container for a <code>Shape</code>.
 * 
 */
public interface ShapeHolder {

  /**
   * Returns a <code>Shape</code>.
   * 
   * @return The held shape.
   */
  ShapeContainer getShape();
}
