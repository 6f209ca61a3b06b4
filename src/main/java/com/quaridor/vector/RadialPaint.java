/*
 * Paints a radial gradient: Span's fillRow carries each device pixel back into gradient space, and
 * position returns how far that pixel lies along the ray from the focus to the circle, from 0 at
 * the focus to 1 on the circle. Stop colours and the cycle method are passed on to
 * GradientPaintContext, and Span reads the outer paint's fields directly.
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
 * Radial gradient: position 0 at the focus, 1 on the circle of the given radius around center,
 * in the user space given by transform.
 */
public class RadialPaint implements Paint {
  private final Point2D center;
  private final float radius;
  private final Point2D focus;
  private final CycleMethodType cycleMethod;
  private final ColorSpaceType colorSpace;
  private final float[] fractions;
  private final Color[] colors;
  private final AffineTransform transform;
  private final boolean antialias;

  public RadialPaint(Point2D center, float radius, Point2D focus, CycleMethodType cycleMethod,
                     ColorSpaceType colorSpace, float[] fractions, Color[] colors, AffineTransform transform,
                     boolean antialias) {
    this.center = center;
    this.radius = radius;
    this.focus = focus;
    this.cycleMethod = cycleMethod;
    this.colorSpace = colorSpace;
    this.fractions = fractions;
    this.colors = colors;
    this.transform = new AffineTransform(transform);
    this.antialias = antialias;
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                    AffineTransform xform, RenderingHints hints) {
    // Copy before concatenating so xform is not changed; the paint's transform applies to a point
    // first.
    AffineTransform t = new AffineTransform(xform);
    t.concatenate(transform);
    try {
      return new Span(cm, deviceBounds, userBounds, t, hints);
    } catch (NoninvertibleTransformException e) {
      throw new WrappedException(e);
    }
  }

  public int getTransparency() {
    return GradientPaintContext.transparency(colors);
  }

  private class Span extends GradientPaintContext {
    /** Gradient position covered by one device pixel, for antialiasing. */
    private final float pixelDelta;

    Span(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform t,
         RenderingHints hints) throws NoninvertibleTransformException {
      super(cm, deviceBounds, userBounds, t, hints, fractions, colors, RadialPaint.this.cycleMethod, colorSpace, antialias);
      // The square root of the absolute determinant is the length one device pixel covers in
      // gradient units; dividing by radius turns it into position, since position 1 spans one
      // radius. E.g. determinant 4 and radius 100 give 2 / 100 = 0.02.
      pixelDelta = (float) (Math.sqrt(Math.abs(m00 * m11 - m01 * m10)) / radius);
    }

    protected void fillRow(int[] data, int offset, int adjust, int x, int y, int w, int h) {
      for (int j = 0; j < h; j++) {
        for (int i = 0; i < w; i++) {
          float ux = m00 * (x + i) + m10 * (y + j) + translateX;
          float uy = m01 * (x + i) + m11 * (y + j) + translateY;
          float pos = position(ux, uy);
          data[offset++] = antialias ? colorAtQuality(pos, pixelDelta) : colorAt(pos);
        }
        // adjust skips from the end of this row to the start of the next one in data.
        offset += adjust;
      }
    }

    /**
     * The ray from the focus through u meets the circle at focus + d / pos, where d = u - focus.
     */
    private float position(double ux, double uy) {
      double dx = ux - focus.getX(), dy = uy - focus.getY();
      double ox = focus.getX() - center.getX(), oy = focus.getY() - center.getY();
      double dd = dx * dx + dy * dy;
      // A pixel on the focus itself gets 0, which also keeps the division below from dividing by
      // zero.
      if (dd == 0) {
        return 0;
      }
      double b = ox * dx + oy * dy;
      double c = ox * ox + oy * oy - (double) radius * radius;
      // Solving |o + t·d| = radius gives dd·t² + 2b·t + c = 0; the larger root is the crossing
      // ahead of the focus along d. E.g. centre and focus at 0,0, radius 10, u = (5,0): dd 25, b
      // 0, c -100, t = 50 / 25 = 2, so position 0.5.
      double t = (-b + Math.sqrt(b * b - dd * c)) / dd;
      return (float) (1 / t);
    }
  }
}
