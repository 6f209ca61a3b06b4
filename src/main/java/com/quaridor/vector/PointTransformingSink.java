/*
 * Rewrites each segment's coordinates through the subclass's transformPoint, in place in the
 * caller's array, before PathShapeBuilder.onSegment receives them.
 */
package com.quaridor.vector;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Transforms the points of each segment before passing it on.
 */
public abstract class PointTransformingSink extends PathShapeBuilder {
  /**
   * One point object is reused for every coordinate pair, so transformPoint has to change it in
   * place.
   */
  private Point2D p = new Point2D.Double();

  public void onSegment(int type, float originx, float originy, float[] d) {
    int len;
    // Counts the floats to rewrite: quads 4, cubics 6, close 0; moves, lines and unknown types
    // take one point.
    switch (type) {
      case PathIterator.SEG_QUADTO:
        len = 4;
        break;
      case PathIterator.SEG_CUBICTO:
        len = 6;
        break;
      case PathIterator.SEG_CLOSE:
        len = 0;
        break;
      case PathIterator.SEG_LINETO:
      case PathIterator.SEG_MOVETO:
      default:
        len = 2;
    }

    for (int i = 0; i < len; i += 2) {
      p.setLocation(d[i], d[i + 1]);
      transformPoint(p);
      d[i] = (float) p.getX();
      d[i + 1] = (float) p.getY();
    }
    super.onSegment(type, originx, originy, d);
  }

  public abstract void transformPoint(Point2D p);
}
