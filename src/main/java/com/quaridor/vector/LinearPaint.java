/*
 * Holds the parameters of a multi-stop linear gradient and hands them to LinearGradientSpan, which
 * does the per-pixel work. createContext joins the device transform with the paint's own
 * transform, so the gradient is measured in the paint's user space. getTransparency depends only
 * on the stop colours.
 */
package com.quaridor.vector;

import com.quaridor.util.WrappedException;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Linear gradient through several stops from start to end, painted by LinearGradientSpan.
 */
public class LinearPaint implements Paint {
  private final Point2D start, end;
  private final CycleMethodType cycleMethod;
  private final ColorSpaceType colorSpace;
  private final float[] fractions;
  private final Color[] colors;
  private final AffineTransform transform;
  private final boolean antialias;

  public LinearPaint(Point2D start, Point2D end, CycleMethodType cycleMethod, ColorSpaceType colorSpace,
                     float[] fractions, Color[] colors, AffineTransform transform, boolean antialias) {
    this.start = start;
    this.end = end;
    this.cycleMethod = cycleMethod;
    this.colorSpace = colorSpace;
    this.fractions = fractions;
    this.colors = colors;
    // Copied, so the caller changing its transform afterwards does not move the gradient.
    this.transform = new AffineTransform(transform);
    this.antialias = antialias;
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                    AffineTransform xform, RenderingHints hints) {
    // Works on a copy so the caller's xform is left as it was; concatenating makes the paint's
    // transform act on a point before xform does.
    AffineTransform t = new AffineTransform(xform);
    t.concatenate(transform);
    try {
      return new LinearGradientSpan(cm, deviceBounds, userBounds, t, hints, start, end, fractions, colors,
                                    cycleMethod, colorSpace, antialias);
    } catch (NoninvertibleTransformException e) {
      // Paint.createContext declares no checked exceptions, so a singular transform is rethrown
      // unchecked.
      throw new WrappedException(e);
    }
  }

  public int getTransparency() {
    return GradientPaintContext.transparency(colors);
  }
}
