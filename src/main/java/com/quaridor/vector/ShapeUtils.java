package com.quaridor.vector;

import com.quaridor.util.WrappedException;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers for shapes, transforms, strokes, paints and graphics targets.
 */
public class ShapeUtils {
  /**
   * Static helpers only; no instances.
   */
  private ShapeUtils() {
  }

  //
  // Transforms
  //

  /**
   * The transform that maps src onto dst, each axis scaled on its own.
   */
  public static AffineTransform fitTransform(Rectangle2D src, Rectangle2D dst) {
    // A zero-width or zero-height src gives an infinite or NaN scale. Example: src x 10, width 10
    // onto dst x 100, width 50 gives sx 5 and tx 50, so 10 maps to 100.
    double sx = dst.getWidth() / src.getWidth();
    double sy = dst.getHeight() / src.getHeight();
    return new AffineTransform(sx, 0, 0, sy, dst.getX() - src.getX() * sx, dst.getY() - src.getY() * sy);
  }

  /**
   * Returns a times b; a null a counts as the identity.
   */
  public static AffineTransform concatenate(AffineTransform a, AffineTransform b) {
    // a is copied, so neither argument changes; points go through b first, then a.
    AffineTransform result = a == null ? new AffineTransform() : new AffineTransform(a);
    result.concatenate(b);
    return result;
  }

  /**
   * Throws a WrappedException when t cannot be inverted.
   */
  public static AffineTransform inverse(AffineTransform t) {
    try {
      return t.createInverse();
    } catch (NoninvertibleTransformException e) {
      throw new WrappedException(e);
    }
  }

  /**
   * Scaling by sx, sy about the point ox, oy.
   */
  public static AffineTransform scaleAbout(double sx, double sy, double ox, double oy) {
    // Translate, scale, translate back keeps (ox, oy) fixed. With sx 2 and ox 10, x 10 stays 10
    // and x 15 goes to 20.
    AffineTransform t = AffineTransform.getTranslateInstance(ox, oy);
    t.scale(sx, sy);
    t.translate(-ox, -oy);
    return t;
  }

  /**
   * Adds to t a mirror about the centre of r, horizontal and/or vertical.
   */
  public static void flipTransform(AffineTransform t, Rectangle2D r, boolean horizontal, boolean vertical) {
    if (horizontal || vertical) {
      // Concatenated, so the mirror acts in t's user space before t's existing mapping.
      t.concatenate(scaleAbout(horizontal ? -1 : 1, vertical ? -1 : 1, r.getCenterX(), r.getCenterY()));
    }
  }

  //
  // Rectangles
  //

  /**
   * Replaces r, in place, with the bounds of r transformed by t, and returns it.
   */
  public static Rectangle2D transformRect(Rectangle2D r, AffineTransform t) {
    // The bounds of a rotated or sheared r are larger than r; r itself is overwritten.
    r.setRect(t.createTransformedShape(r).getBounds2D());
    return r;
  }

  /**
   * r mapped into bounds, by the transform that maps r onto bounds.
   */
  public static Rectangle2D transformRect(Rectangle2D r, Rectangle2D bounds) {
    // A zero-size r makes the fitted scale infinite or NaN.
    return fitTransform(r, bounds).createTransformedShape(r).getBounds2D();
  }

  /**
   * Swaps width and height in place, keeping the centre: r's bounds after a quarter turn.
   */
  public static void swapAxes(Rectangle2D r) {
    double w = r.getWidth();
    double h = r.getHeight();
    // Example: (0, 0, 40, 10) with centre (20, 5) becomes (15, -15, 10, 40).
    r.setRect(r.getCenterX() - h / 2, r.getCenterY() - w / 2, h, w);
  }

  /**
   * r grown by dw and dh about its centre.
   */
  public static Rectangle2D expandRect(Rectangle2D r, double dw, double dh) {
    // dw and dh are total growth, half on each side; negative values shrink r.
    return new Rectangle2D.Double(r.getX() - dw / 2, r.getY() - dh / 2, r.getWidth() + dw, r.getHeight() + dh);
  }

  /**
   * Each edge moved from a toward b by t: 0 gives a, 1 gives b.
   */
  public static Rectangle2D interpolate(Rectangle2D a, Rectangle2D b, double t) {
    // Edges, not origin and size, are interpolated; t outside 0..1 extrapolates.
    double x1 = a.getMinX() + (b.getMinX() - a.getMinX()) * t;
    double y1 = a.getMinY() + (b.getMinY() - a.getMinY()) * t;
    double x2 = a.getMaxX() + (b.getMaxX() - a.getMaxX()) * t;
    double y2 = a.getMaxY() + (b.getMaxY() - a.getMaxY()) * t;
    return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
  }

  /**
   * The union of the bounds of the shapes in the list; null for an empty list.
   */
  public static Rectangle2D unionBounds(List shapes) {
    Rectangle2D result = null;
    for (Iterator i = shapes.iterator(); i.hasNext(); ) {
      // Every element must be a Shape.
      Rectangle2D r = ((Shape) i.next()).getBounds2D();
      if (result == null) {
        result = r;
      } else {
        // union writes into result, which is the rectangle returned by the first shape's
        // getBounds2D.
        Rectangle2D.union(result, r, result);
      }
    }
    return result;
  }

  //
  // Paths
  //

  /**
   * Appends the shapes to one path with the given winding rule; connect turns each shape's first
   * move into a line from the previous shape. With the non-zero rule, overlapping shapes of the same
   * direction fill as their union.
   */
  public static GeneralPath combineShapes(List shapes, int windingRule, boolean connect) {
    GeneralPath path = new GeneralPath(windingRule);
    for (Iterator i = shapes.iterator(); i.hasNext(); ) {
      // With connect, an appended shape's opening move becomes a line when the path already has a
      // current point.
      path.append((Shape) i.next(), connect);
    }
    return path;
  }

  public static GeneralPath copyShape(Shape s) {
    // The copy takes s's geometry and winding rule.
    return new GeneralPath(s);
  }

  /**
   * The shape inset by half the stroke width, so that the stroke drawn along it lies inside s
   * (inset pen).
   */
  public static Shape insetByStroke(Shape s, Stroke stroke) {
    Area inset = new Area(s);
    // The stroke straddles the outline, so removing its area trims half the width from the inside;
    // the outer half lies outside s anyway.
    inset.subtract(new Area(stroke.createStrokedShape(s)));
    return inset;
  }

  /**
   * Polyline through the points (x0, y0, x1, y1, ...), even-odd rule.
   */
  public static GeneralPath pathFromCoords(double[] points) {
    // A trailing odd coordinate is ignored; an empty array gives an empty path.
    GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, points.length / 2);
    for (int i = 0; i + 1 < points.length; i += 2) {
      if (i == 0) {
        path.moveTo((float) points[i], (float) points[i + 1]);
      } else {
        path.lineTo((float) points[i], (float) points[i + 1]);
      }
    }
    return path;
  }

  /**
   * Open polyline through the given vertices: unlike a Polygon it is not closed, so stroking it
   * draws no closing edge.
   */
  public static Shape filledPolygon(int[] xs, int[] ys, int n) {
    GeneralPath path = new GeneralPath();
    // xs[0] and ys[0] are read even when n is 0, so both arrays need at least one entry.
    path.moveTo(xs[0], ys[0]);
    for (int i = 1; i < n; i++) {
      path.lineTo(xs[i], ys[i]);
    }
    return path;
  }

  /**
   * Appends a quarter ellipse from the current point to x, y. It leaves the current point
   * horizontally when xFirst is set, vertically otherwise.
   */
  public static void appendQuarterEllipse(GeneralPath path, double x, double y, boolean xFirst) {
    Point2D p = path.getCurrentPoint();
    // Without a current point there is nothing to curve from, so it only moves there.
    if (p == null) {
      path.moveTo((float) x, (float) y);
      return;
    }
    // control distance for a cubic quarter ellipse
    final double k = 0.5522847498;
    double x0 = p.getX(), y0 = p.getY();
    if (xFirst) {
      path.curveTo((float) (x0 + k * (x - x0)), (float) y0, (float) x, (float) (y - k * (y - y0)), (float) x, (float) y);
    } else {
      path.curveTo((float) x0, (float) (y0 + k * (y - y0)), (float) (x - k * (x - x0)), (float) y, (float) x, (float) y);
    }
  }

  /**
   * An elliptical arc in bounds from the angle of start to the angle of end, counter-clockwise on
   * screen unless clockwise is set; type is an Arc2D type (OPEN, CHORD, PIE).
   */
  public static Arc2D arcShape(int type, Rectangle bounds, Point start, Point end, boolean clockwise) {
    // The zero angles are placeholders; setAngles replaces them.
    Arc2D arc = new Arc2D.Double(bounds, 0, 0, type);
    if (clockwise) {
      // Built counter-clockwise from end to start, then turned around: the start angle moves to
      // the far end and the extent is negated, so the same sweep runs clockwise from start.
      arc.setAngles(end, start);
      arc.setAngleStart(arc.getAngleStart() + arc.getAngleExtent());
      arc.setAngleExtent(-arc.getAngleExtent());
    } else {
      arc.setAngles(start, end);
    }
    return arc;
  }

  /**
   * The subpaths of s, each as its own path with s's winding rule.
   */
  public static List splitSubpaths(Shape s) {
    List result = new ArrayList();
    PathIterator pi = s.getPathIterator(null);
    GeneralPath current = null;
    float[] c = new float[6];
    for (; !pi.isDone(); pi.next()) {
      int type = pi.currentSegment(c);
      // A path that opens without a move starts its first subpath at that segment's first
      // coordinate pair.
      if (type == PathIterator.SEG_MOVETO || current == null) {
        current = new GeneralPath(pi.getWindingRule());
        result.add(current);
        current.moveTo(c[0], c[1]);
        if (type == PathIterator.SEG_MOVETO) {
          continue;
        }
      }
      switch (type) {
        case PathIterator.SEG_LINETO:
          current.lineTo(c[0], c[1]);
          break;
        case PathIterator.SEG_QUADTO:
          current.quadTo(c[0], c[1], c[2], c[3]);
          break;
        case PathIterator.SEG_CUBICTO:
          current.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
          break;
        case PathIterator.SEG_CLOSE:
          current.closePath();
          break;
      }
    }
    return result;
  }

  /**
   * Shoelace area of the flattened outline: positive when it runs clockwise on screen (y down).
   */
  public static double signedArea(Shape s) {
    double area = 0;
    double startX = 0, startY = 0, lastX = 0, lastY = 0;
    double[] c = new double[6];
    // Flattened with flatness 0.5 so curves count; close segments are skipped because each subpath
    // is closed at the next move or at the end.
    for (PathIterator pi = s.getPathIterator(null, 0.5); !pi.isDone(); pi.next()) {
      int type = pi.currentSegment(c);
      if (type == PathIterator.SEG_MOVETO) {
        // Closing term of the previous subpath; before the first move all values are 0, so it adds
        // nothing.
        area += lastX * startY - startX * lastY;
        startX = lastX = c[0];
        startY = lastY = c[1];
      } else if (type == PathIterator.SEG_LINETO) {
        area += lastX * c[1] - c[0] * lastY;
        lastX = c[0];
        lastY = c[1];
      }
    }
    area += lastX * startY - startX * lastY;
    // Example: (0, 0), (10, 0), (10, 10), (0, 10) sums to 200 and gives 100. Subpaths add, so a
    // hole running the other way subtracts.
    return area / 2;
  }

  /**
   * The outline of s pushed outward by distance: s united with its stroke twice that wide.
   */
  public static GeneralPath offsetShape(Shape s, double distance) {
    Area a = new Area(s);
    // Twice the distance because the stroke is centred on the outline. Miter joins keep corners
    // sharp; distance must not be negative, as BasicStroke rejects a negative width.
    a.add(new Area(new BasicStroke((float) (2 * distance), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER).createStrokedShape(s)));
    return new GeneralPath(a);
  }

  /**
   * The vertices of s flattened to within flatness, subpaths one after another.
   */
  public static Point2D[] samplePoints(Shape s, double flatness) {
    List points = new ArrayList();
    double[] c = new double[6];
    for (PathIterator pi = new FlatteningPathIterator(s.getPathIterator(null), flatness); !pi.isDone(); pi.next()) {
      // Close segments carry no coordinates. Move points are included, so nothing marks where one
      // subpath ends.
      if (pi.currentSegment(c) != PathIterator.SEG_CLOSE) {
        points.add(new Point2D.Double(c[0], c[1]));
      }
    }
    return (Point2D[]) points.toArray(new Point2D[points.size()]);
  }

  /**
   * Angle of the direction from p1 to p2 in radians, counter-clockwise on screen from the x axis
   * (y grows downward), as Arc2D measures angles.
   */
  public static double angleBetween(Point2D p1, Point2D p2) {
    // The y difference is reversed because screen y grows downward: p2 straight above p1 gives pi
    // / 2.
    return Math.atan2(p1.getY() - p2.getY(), p2.getX() - p1.getX());
  }

  /**
   * Sets first to the first segment of s reversed and last to its last segment, both pointing at
   * the end of the line they belong to. A curve counts as the line from its last control point.
   */
  public static void endSegments(Shape s, Line2D first, Line2D last) {
    double[] c = new double[6];
    boolean haveFirst = false;
    double lastX = 0, lastY = 0, startX = 0, startY = 0;
    // A later move does not reset first, so first comes from the shape's first drawing segment; if
    // s has none, neither line is set.
    for (PathIterator pi = s.getPathIterator(null); !pi.isDone(); pi.next()) {
      int type = pi.currentSegment(c);
      if (type == PathIterator.SEG_MOVETO) {
        startX = lastX = c[0];
        startY = lastY = c[1];
        continue;
      }
      if (type == PathIterator.SEG_CLOSE) {
        // A close counts as a line back to the subpath start.
        c[0] = startX;
        c[1] = startY;
      }
      int n = type == PathIterator.SEG_QUADTO ? 2 : type == PathIterator.SEG_CUBICTO ? 3 : 1;
      if (!haveFirst) {
        // c[0], c[1] is the first point after the start: the end for a line, the first control
        // point for a curve.
        first.setLine(c[0], c[1], lastX, lastY);
        haveFirst = true;
      }
      // For a quad c[0..1] is the control point, for a cubic c[2..3] the second one.
      double prevX = n > 1 ? c[2 * n - 4] : lastX;
      double prevY = n > 1 ? c[2 * n - 3] : lastY;
      lastX = c[2 * n - 2];
      lastY = c[2 * n - 1];
      last.setLine(prevX, prevY, lastX, lastY);
    }
  }

  /**
   * The segments of s as mutable Line2D, QuadCurve2D and CubicCurve2D objects; a close adds the
   * line back to the subpath start.
   */
  public static List toSegments(Shape s) {
    List l = new ArrayList();
    double[] c = new double[6];
    double x = 0, y = 0, startX = 0, startY = 0;
    for (PathIterator pi = s.getPathIterator(null); !pi.isDone(); pi.next()) {
      switch (pi.currentSegment(c)) {
        case PathIterator.SEG_MOVETO:
          startX = x = c[0];
          startY = y = c[1];
          continue;
        case PathIterator.SEG_LINETO:
          l.add(new Line2D.Double(x, y, c[0], c[1]));
          x = c[0];
          y = c[1];
          break;
        case PathIterator.SEG_QUADTO:
          l.add(new QuadCurve2D.Double(x, y, c[0], c[1], c[2], c[3]));
          x = c[2];
          y = c[3];
          break;
        case PathIterator.SEG_CUBICTO:
          l.add(new CubicCurve2D.Double(x, y, c[0], c[1], c[2], c[3], c[4], c[5]));
          x = c[4];
          y = c[5];
          break;
        case PathIterator.SEG_CLOSE:
          // A close already at the start adds no zero-length line.
          if (x != startX || y != startY) {
            l.add(new Line2D.Double(x, y, startX, startY));
          }
          x = startX;
          y = startY;
          break;
      }
    }
    return l;
  }

  /**
   * Joins segments back into a path; connect draws a line across any gap between segments instead
   * of starting a new subpath.
   */
  public static Shape fromSegments(List segments, int windingRule, boolean connect) {
    GeneralPath path = new GeneralPath(windingRule);
    for (Iterator i = segments.iterator(); i.hasNext(); ) {
      // Each segment's iterator opens with a move, so without connect every segment becomes its
      // own subpath.
      path.append((Shape) i.next(), connect);
    }
    return path;
  }

  /**
   * Length of one segment. A line is measured directly and adds nothing to split. A curve is
   * subdivided until each piece is flat within tolerance; the pieces go to split in order.
   */
  public static double measure(Shape segment, double tolerance, List split) {
    if (segment instanceof Line2D) {
      Line2D l = (Line2D) segment;
      return l.getP1().distance(l.getP2());
    }
    double[] c = new double[8];
    int n;
    if (segment instanceof CubicCurve2D) {
      CubicCurve2D q = (CubicCurve2D) segment;
      // Anything other than a line or cubic must be a QuadCurve2D.
      c = new double[] { q.getX1(), q.getY1(), q.getCtrlX1(), q.getCtrlY1(), q.getCtrlX2(), q.getCtrlY2(), q.getX2(), q.getY2() };
      n = 4;
    } else {
      QuadCurve2D q = (QuadCurve2D) segment;
      c = new double[] { q.getX1(), q.getY1(), q.getCtrlX(), q.getCtrlY(), q.getX2(), q.getY2() };
      n = 3;
    }
    // The control polygon is an upper bound on the curve length and the chord a lower one; once
    // they differ by at most tolerance their mean is used. Example: hull 10.2, chord 10 gives
    // 10.1.
    double hull = 0;
    for (int i = 1; i < n; i++) {
      hull += Point2D.distance(c[2 * i - 2], c[2 * i - 1], c[2 * i], c[2 * i + 1]);
    }
    double chord = Point2D.distance(c[0], c[1], c[2 * n - 2], c[2 * n - 1]);
    if (hull - chord <= tolerance) {
      split.add(segment);
      return (hull + chord) / 2;
    }
    Shape a, b;
    if (n == 4) {
      CubicCurve2D.Double ca = new CubicCurve2D.Double(), cb = new CubicCurve2D.Double();
      ((CubicCurve2D) segment).subdivide(ca, cb);
      a = ca;
      b = cb;
    } else {
      QuadCurve2D.Double qa = new QuadCurve2D.Double(), qb = new QuadCurve2D.Double();
      ((QuadCurve2D) segment).subdivide(qa, qb);
      a = qa;
      b = qb;
    }
    // The first half is measured first, so split stays in order along the curve.
    return measure(a, tolerance, split) + measure(b, tolerance, split);
  }

  //
  // Strokes
  //

  public static boolean isScalable(Stroke s) {
    // Only these kinds can be rebuilt at another width by scaleStroke.
    return s instanceof BasicStroke || s instanceof ScalableStroke;
  }

  /**
   * The stroke's line width; 0 for strokes that do not tell one.
   */
  public static float strokeWidth(Stroke s) {
    if (s instanceof BasicStroke) {
      return ((BasicStroke) s).getLineWidth();
    } else if (s instanceof ScalableStroke) {
      return ((ScalableStroke) s).getWidth();
    }
    return 0;
  }

  /**
   * The stroke at another line width; a BasicStroke's dashes scale with it. Strokes that cannot be
   * scaled are returned as they are.
   */
  public static Stroke scaleStroke(Stroke s, float width) {
    if (s instanceof BasicStroke) {
      BasicStroke b = (BasicStroke) s;
      float[] dash = b.getDashArray();
      // Example: width 1 to 3 gives ratio 3, so dashes {4, 2} become {12, 6}. A zero original
      // width gives an infinite ratio.
      float ratio = width / b.getLineWidth();
      if (dash != null) {
        // Cloned so the array taken from b is not changed.
        dash = dash.clone();
        for (int i = 0; i < dash.length; i++) {
          dash[i] *= ratio;
        }
      }
      return new BasicStroke(width, b.getEndCap(), b.getLineJoin(), b.getMiterLimit(), dash, b.getDashPhase() * ratio);
    } else if (s instanceof ScalableStroke) {
      return ((ScalableStroke) s).scaled(width);
    }
    return s;
  }

  /**
   * Widens the stroke so it is at least minWidth device pixels wide on g.
   */
  public static Stroke widenStroke(VectorGraphics g, Stroke s, int minWidth) {
    AffineTransform t = g.getTransform();
    // Geometric mean of the axis scales, unchanged by rotation: scales 2 and 8 give 4. Width 0.5
    // is then 2 pixels; with minWidth 3 it becomes 0.75.
    double scale = Math.sqrt(Math.abs(t.getDeterminant()));
    float width = strokeWidth(s);
    // A zero scale from a singular transform is skipped to avoid dividing by zero; unscalable
    // strokes come back unchanged.
    if (scale > 0 && isScalable(s) && width * scale < minWidth) {
      return scaleStroke(s, (float) (minWidth / scale));
    }
    return s;
  }

  /**
   * Dash lengths from a pattern given in line widths. Round caps add half a width at each end of
   * every dash, so dashes are shortened and gaps lengthened by nearly one width (a dash keeps a
   * small length, so a dot still shows).
   */
  public static float[] dashArray(int[] pattern, float width, boolean roundCaps) {
    float[] dash = new float[pattern.length];
    for (int i = 0; i < pattern.length; i++) {
      // Even entries are dashes, odd ones gaps. Example: pattern {1, 1}, width 2 with round caps
      // gives {0.02, 3.98}.
      dash[i] = pattern[i] * width;
      if (roundCaps) {
        dash[i] += (i % 2 == 0) ? -width * 0.99f : width * 0.99f;
      }
    }
    return dash;
  }

  //
  // Paints and colours
  //

  /**
   * Paints that are kept in vector form must be rasterized before they can be drawn with
   * composites or device-space tiling.
   */
  public static boolean needsRaster(Paint p) {
    return p instanceof VectorPaint;
  }

  /**
   * True for a composite a Graphics2D cannot be trusted to apply itself: anything but an
   * AlphaComposite.
   */
  public static boolean isCompositing(Composite c) {
    // A null composite counts as not compositing.
    return c != null && !(c instanceof AlphaComposite);
  }

  /**
   * a and b mixed: 0 gives a, 1 gives b; alpha mixes too.
   */
  public static Color blend(Color a, Color b, double t) {
    // A t outside 0..1 can push a component past 0..255, which the Color constructor rejects.
    return new Color(
        (int) Math.round(a.getRed() + (b.getRed() - a.getRed()) * t),
        (int) Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * t),
        (int) Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * t),
        (int) Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * t));
  }

  /**
   * The end points of a linear gradient across bounds. Angle 0 (radians) runs top to bottom;
   * larger angles turn the direction toward the right. The points lie where the gradient line
   * leaves the rectangle's corners, so the end colours reach the farthest corners.
   */
  public static void gradientEndpoints(Rectangle2D bounds, double angle, Point2D p1, Point2D p2) {
    double dx = Math.sin(angle);
    double dy = Math.cos(angle);
    // Half the rectangle's extent along the direction. Example: 100 by 50 at angle 0 gives 25, so
    // the points are the top and bottom centres; at pi / 2 it gives 50, left to right.
    double half = Math.abs(bounds.getWidth() / 2 * dx) + Math.abs(bounds.getHeight() / 2 * dy);
    p1.setLocation(bounds.getCenterX() - half * dx, bounds.getCenterY() - half * dy);
    p2.setLocation(bounds.getCenterX() + half * dx, bounds.getCenterY() + half * dy);
  }

  /**
   * A padded linear gradient from p1 to p2 through the given stops.
   */
  public static Paint linearGradient(Point2D p1, Point2D p2, float[] fractions, Color[] colors, boolean antialias) {
    return new LinearPaint(p1, p2, CycleMethodType.PAD, ColorSpaceType.SRGB, fractions, colors, new AffineTransform(), antialias);
  }

  //
  // Graphics targets
  //

  /**
   * A target drawing into image, rasterizing vector paints as needed.
   */
  public static VectorGraphics createGraphics(Image image, boolean antialias) {
    PaintingRenderer target = new PaintingRenderer(image);
    // Without antialias the renderer's own default is left in place.
    if (antialias) {
      target.setHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    return target;
  }

  /**
   * Saves g's state and returns the depth before the save, for restoreDepth.
   */
  public static int saveDepth(VectorGraphics g) {
    int depth = g.getDepth();
    // Pair with restoreDepth(g, depth), which also undoes this save because depth is taken before
    // it.
    g.save();
    return depth;
  }

  /**
   * Restores g down to the given depth, undoing any saves left open above it.
   */
  public static void restoreDepth(VectorGraphics g, int depth) {
    // Does nothing when g is already at or below depth.
    while (g.getDepth() > depth) {
      g.restore();
    }
  }

  public static RenderingHints hintsOf(VectorGraphics g) {
    RenderingHints hints = new RenderingHints(null);
    RenderingHints.Key[] keys = g.getHintKeys();
    for (int i = 0; i < keys.length; i++) {
      Object value = g.getHint(keys[i]);
      // Keys without a value are left out.
      if (value != null) {
        hints.put(keys[i], value);
      }
    }
    return hints;
  }
}
