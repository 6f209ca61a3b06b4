package com.quaridor.vector;

import java.awt.Color;
import java.awt.geom.AffineTransform;

/**
 * Collects the settings of a multi-stop gradient; subclasses build the paint. The defaults are
 * padding, sRGB interpolation, no transform and no antialiasing.
 */
public abstract class GradientPaintBuilder {
  protected float[] fractions;
  protected Color[] colors;
  protected CycleMethodType cycleMethod = CycleMethodType.PAD;
  protected ColorSpaceType colorSpace = ColorSpaceType.SRGB;
  /**
   * Identity by default, so user space is used as it is until a transform is set.
   */
  protected AffineTransform transform = new AffineTransform();
  protected boolean antialias;

  protected GradientPaintBuilder(float[] fractions, Color[] colors) {
    // Arrays are held, not copied. colors needs at least fractions.length entries, since
    // GradientPaintContext copies that many.
    this.fractions = fractions;
    this.colors = colors;
  }
}
