/*
 * Fills a triangle with colors blended from its three corners. createContext maps the corners to
 * integer device points. For each device row in the triangle's clipped box, it finds where two
 * edges cross the row and the color at each crossing. A crossing's color mixes the two corner
 * colors of its edge by distance; subclasses supply that mix in mixColor. Subclasses also turn the
 * per-row spans and end colors into a PaintContext. When the user bounds miss the triangle, a
 * transparent context is returned.
 */
package com.quaridor.vector;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Paint interpolating colors across a triangle.
 */
public abstract class TrianglePaint implements Paint {
  private Point2D a, b, c;
  private int colorA, colorB, colorC;
  /**
   * User-space box around the three corners, built once, used to skip all work when the painted
   * area misses the triangle.
   */
  private Rectangle2D bounds;

  public TrianglePaint(Point2D a, Point2D b, Point2D c, int colorA, int colorB, int colorC) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.colorA = colorA;
    this.colorB = colorB;
    this.colorC = colorC;

    bounds = new Rectangle2D.Double(a.getX(), a.getY(), 0, 0);
    bounds.add(b);
    bounds.add(c);
  }

  public int getTransparency() {
    return TRANSLUCENT;
  }

  public PaintContext createContext(
      ColorModel cm,
      Rectangle deviceBounds,
      Rectangle2D userBounds,
      AffineTransform xform,
      RenderingHints hints
  ) {

    if (!bounds.intersects(userBounds)) {
      return new TransparentPaintContext(cm, deviceBounds, userBounds, xform, hints);
    }

    // Rows start at the top of the transformed box clipped to the device area, so array index i is
    // device row r.y + i.
    Rectangle r = xform.createTransformedShape(bounds).getBounds().intersection(deviceBounds);
    int y = r.y;
    int h = r.height;

    Point p = new Point();

    // Point rounds the transformed coordinates to whole device pixels, so edges are tested between
    // integer corners.
    xform.transform(a, p);
    int
        xa = p.x,
        ya = p.y;

    xform.transform(b, p);
    int
        xb = p.x,
        yb = p.y;

    xform.transform(c, p);
    int
        xc = p.x,
        yc = p.y;


    // Rows with no span keep zero in all four arrays.
    int[] left = new int[h];
    int[] right = new int[h];
    int[] leftColor = new int[h];
    int[] rightColor = new int[h];

    double[] tempx1 = new double[1];
    double[] tempx2 = new double[1];
    double[] tempx3 = new double[1];

    for (int i = 0; i < h; i++, y++) {
      boolean f1 = crossesScanline(xa, ya, xb, yb, y, tempx1);
      boolean f2 = crossesScanline(xb, yb, xc, yc, y, tempx2);
      boolean f3 = crossesScanline(xc, yc, xa, ya, y, tempx3);

      // when all three edges cross, the scanline passes through a vertex;
      // drop one of the edges meeting there
      if (f1 && f2 && f3) {
        // At vertex b both edges meeting there cross, so edge a-b is dropped; at c edge b-c is
        // dropped; at a, the first branch below already pairs a-b with b-c.
        if (y == yb) {
          f1 = false;
        } else if (y == yc) {
          f2 = false;
        }
      }

      double d1, d2;
      int color1, color2;

      scan:
      {
        if (f1 && f2) { // 1+2 works, with or without 3
          d1 = tempx1[0];
          color1 = interpolateColor(d1, y, xa, ya, xb, yb, colorA, colorB);
          d2 = tempx2[0];
          color2 = interpolateColor(d2, y, xb, yb, xc, yc, colorB, colorC);
        } else if ((f1 || f2) && f3) {
          d2 = tempx3[0];
          color2 = interpolateColor(d2, y, xc, yc, xa, ya, colorC, colorA);
          if (f1) {
            d1 = tempx1[0];
            color1 = interpolateColor(d1, y, xa, ya, xb, yb, colorA, colorB);
          } else {
            d1 = tempx2[0];
            color1 = interpolateColor(d1, y, xb, yb, xc, yc, colorB, colorC);
          }
        } else { // no span on this scanline
          break scan;
        }

        // Puts the smaller crossing on the left: crossings at 5.3 and 2.7 give left 2 and right 6,
        // the floor of the larger plus one.
        if (d1 > d2) {
          left[i] = (int) Math.floor(d2);
          right[i] = (int) Math.floor(d1) + 1;
          leftColor[i] = color2;
          rightColor[i] = color1;
        } else {
          left[i] = (int) Math.floor(d1);
          right[i] = (int) Math.floor(d2) + 1;
          leftColor[i] = color1;
          rightColor[i] = color2;
        }
      }
    }

    return createTriangleContext(r, left, right, leftColor, rightColor);
  }

  // if the scanline crosses the segment, sets x = x coord.
  // returns false if it does not cross
  private static final boolean crossesScanline(int p1x, int p1y, int p2x, int p2y, int y, double[] x) {
    if (p1y == p2y) {
      return false;
    } else if (y < Math.min(p1y, p2y) || y > Math.max(p1y, p2y)) {
      return false;
    }

    if (p2x == p1x) { // special case, vertical segment
      x[0] = p1x;
      return true;
    }

    double m = (double) (p2y - p1y) / (p2x - p1x);
    double b = p1y - m * p1x;
    double x0 = (y - b) / m;
    x[0] = x0;
    return Math.ceil(x0) >= Math.min(p1x, p2x) && Math.floor(x0) <= Math.max(p1x, p2x);
  }

  // measure distance to the two vertices,
  // then take ratio (binary mix factor)
  private int interpolateColor(double x, int y, int p1x, int p1y, int p2x, int p2y, int color1, int color2) {
    double dist1 = Point2D.distance(x, y, p1x, p1y);
    double dist2 = Point2D.distance(x, y, p2x, p2y);
    // The ratio is the share of the distance lying toward the first corner: 3 from it and 1 from
    // the second gives 0.75, passed to mixColor with the two colors.
    double ratio = dist1 / (dist1 + dist2);
    return mixColor(color1, color2, ratio);
  }

  protected abstract int mixColor(int ai, int bi, double ratio);

  protected abstract PaintContext createTriangleContext(
      Rectangle r,
      int[] left,
      int right[],
      int leftColor[],
      int rightColor[]
  );
}
