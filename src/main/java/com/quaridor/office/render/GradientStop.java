/*
 * Mutable position and colour pair; scaling and reversing change positions in place.
 */
package com.quaridor.office.render;

import java.awt.Color;

class GradientStop {

  public float position;
  public Color stopColor;

  public GradientStop(float position, Color stopColor) {
    this.position = position;
    this.stopColor = stopColor;
  }
}
