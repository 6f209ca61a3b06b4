/*
 * Declares a stroke width and a way to get a stroke for another width.
 */
package com.quaridor.vector;

import java.awt.Stroke;

public interface ScalableStroke {
  Stroke scaled(float newWidth);

  float getWidth();
}
