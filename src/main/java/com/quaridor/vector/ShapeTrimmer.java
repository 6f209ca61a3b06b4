/*
 * Splits a shape into line and curve segments and cuts a path length off its start and end.
 * Leading segments shorter than the cut are dropped, and the segment where the cut ends is
 * shortened. A path is then rebuilt with the original winding rule. The end is handled by
 * reversing the list and each segment's direction, trimming from the front and reversing back. A
 * curve hit by the cut is replaced by its measured pieces, halved when only one comes back, and
 * trimmed recursively; only lines are cropped directly.
 */
package com.quaridor.vector;

import java.awt.Shape;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.QuadCurve2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

// trims a length off the start and end of a shape's outline

public class ShapeTrimmer {
  private ShapeTrimmer() {
    // static runtime use only
  }

  public static Shape trim(Shape s, double startLength, double endLength, double tolerance) {
    // A length at or below the tolerance counts as no trim; when both are, the same shape object
    // comes back and no segments are built.
    if (startLength <= tolerance && endLength <= tolerance) {
      return s;
    }

    List l = ShapeUtils.toSegments(s);
    if (startLength > tolerance) {
      trimLength(startLength, tolerance, l);
    }

    if (endLength > tolerance) {
      // trim the end by reversing, trimming the start and reversing back
      reverseSegments(l);
      trimLength(endLength, tolerance, l);
      reverseSegments(l);
    }

    return ShapeUtils.fromSegments(l, s.getPathIterator(null).getWindingRule(), true);
  }

  private static void reverseSegments(List l) {
    // Reversing the list alone would leave each segment running forward, so endpoints and control
    // points are swapped too; any element that is neither a line nor a cubic is treated as a
    // quadratic.
    Collections.reverse(l);
    for (Iterator i = l.iterator(); i.hasNext(); ) {
      Object element = i.next();
      if (element instanceof Line2D) {
        Line2D line = (Line2D) element;
        line.setLine(line.getX2(), line.getY2(), line.getX1(), line.getY1()); // reverse
      } else if (element instanceof CubicCurve2D) {
        CubicCurve2D c = (CubicCurve2D) element;
        c.setCurve(c.getX2(), c.getY2(), c.getCtrlX2(), c.getCtrlY2(), c.getCtrlX1(), c.getCtrlY1(), c.getX1(), c.getY1());
      } else {
        QuadCurve2D q = (QuadCurve2D) element;
        q.setCurve(q.getX2(), q.getY2(), q.getCtrlX(), q.getCtrlY(), q.getX1(), q.getY1());
      }
    }
  }

  private static void trimLength(double trimLength, double tolerance, List l) {
    // Stops when the segments run out or the remaining length is within tolerance; each whole
    // segment shorter than what remains is removed and its length subtracted.
    for (ListIterator i = l.listIterator(); i.hasNext() && Math.abs(trimLength) > tolerance; ) {
      Shape ele = (Shape) i.next();
      List split = new ArrayList();
      double length = ShapeUtils.measure(ele, tolerance, split);
      if (length < trimLength) { // segment used up entirely
        i.remove();
        trimLength -= length;
      } else { // create a sub-shape and retry
        // The recursion trims the pieces in place, and the iterator then inserts them where the
        // segment was removed, so order is kept.
        if (split.size() > 0) {
          i.remove();
          if (split.size() == 1) { // a single curve piece is split in two before recursing
            split = splitCurve((Shape) split.get(0));
          }
          trimLength(trimLength, tolerance, split);
          for (Iterator j = split.iterator(); j.hasNext(); ) {
            i.add(j.next());
          }
        } else { // single line, crop
          shortenLine((Line2D) ele, trimLength);
        }
        // The cut ends inside this segment, so later segments are left untouched.
        break;
      }
    }
  }

  private static List splitCurve(Shape ele) {
    List l = new ArrayList();
    if (ele instanceof CubicCurve2D) {
      CubicCurve2D.Double a = new CubicCurve2D.Double();
      CubicCurve2D.Double b = new CubicCurve2D.Double();
      ((CubicCurve2D) ele).subdivide(a, b);
      l.add(a);
      l.add(b);
    } else {
      QuadCurve2D.Double qa = new QuadCurve2D.Double();
      QuadCurve2D.Double qb = new QuadCurve2D.Double();
      ((QuadCurve2D) ele).subdivide(qa, qb);
      l.add(qa);
      l.add(qb);
    }
    return l;
  }

  /**
   * Moves the start point along the line by trimLength and keeps the end: for (0,0) to (3,4),
   * length 5, a trim of 2 gives ratio 0.4 and a new start of (1.2, 1.6).
   */
  private static void shortenLine(Line2D line, double trimLength) {
    double
        x1 = line.getX1(),
        y1 = line.getY1(),
        x2 = line.getX2(),
        y2 = line.getY2();

    double dx = x2 - x1;
    double dy = y2 - y1;
    double length = Math.sqrt(dx * dx + dy * dy);
    double lengthRatio = trimLength / length;

    dx *= lengthRatio;
    dy *= lengthRatio;

    line.setLine(x1 + dx, y1 + dy, x2, y2);
  }
}
