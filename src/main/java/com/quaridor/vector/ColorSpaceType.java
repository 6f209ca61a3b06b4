package com.quaridor.vector;

/**
 * The colour space gradient colours are interpolated in.
 */
public enum ColorSpaceType {
  /**
   * LINEAR_RGB mixes colour channels as light intensities. See GradientPaintContext.mix.
   */
  SRGB, LINEAR_RGB
}
