/*
 * Produces arrow-head outlines for line ends. create gives no decoration for type 0 and otherwise
 * an instance whose createShape moves one of five templates to a segment end, turns it to the
 * line's direction and scales it by the width and height indicators. getInset uses the same size
 * rule, so a head's shape and its inset grow together with line width.
 */
package com.quaridor.office.render;

import com.quaridor.vector.ArrowDecoration;
import com.quaridor.vector.ShapeUtils;

import java.awt.BasicStroke;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class ArrowHead implements ArrowDecoration {
  /**
   * Templates share a 6-unit frame with the tip at the origin and the back edge at x = -6, which
   * is why createShape divides target sizes by 6; the diamond and circle are centred on the origin
   * instead.
   */
  private static final Shape triangleShape = new Polygon(new int[] { -6, 0, -6 }, new int[] { -3, 0, 3 }, 3);
  private static final Shape filledTriangleShape = ShapeUtils.filledPolygon(new int[] { -6, 0, -6 },
          new int[] { -3, 0, 3 }, 3);
  private static final Shape notchShape = new Polygon(new int[] { -6, 0, -6, -4 }, new int[] { -3, 0, 3, 0 }, 4);
  private static final Shape diamondShape = new Polygon(new int[] { 0, 3, 0, -3 }, new int[] { -3, 0, 3, 0 }, 4);
  private static final Shape circleShape = new Ellipse2D.Double(-3, -3, 6, 6);

  private final int type, width, height;

  /** Returns null when type is 0 (no arrow head). */
  public static ArrowDecoration create(int type, int width, int height) {
    if (type == 0)
      return null;

    return new ArrowHead(type, width, height);
  }

  private ArrowHead(int type, int width, int height) {
    this.type = type;
    this.width = width;
    this.height = height;
  }

  public Shape createShape(Line2D node1Location,
                           Line2D node2Location,
                           float lineWidth) {
    Shape shape;

    AffineTransform m = new AffineTransform();
    // Type 5 anchors at node2Location's end and other types at node1Location's end, while the
    // rotation always follows node2Location.
    Point2D origin = (type == 5 ? node2Location : node1Location).getP2();

    m.translate(origin.getX(), origin.getY());
    double angle = -ShapeUtils.angleBetween(node2Location.getP1(), node2Location.getP2());
    m.rotate(angle);
    // With lineWidth 1 and indicator 1 each side is max(16, 1) * 3 = 48, so the template is scaled
    // by 8.
    m.scale(getWidth(lineWidth) / 6, getHeight(lineWidth) / 6);

    Shape template = getTemplate(type);
    shape = m.createTransformedShape(template);
    // Type 5 yields the round-capped outline of its template stroked at the line width rather than
    // the template's own area.
    if (type == 5) {
      Stroke stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
      shape = stroke.createStrokedShape(shape);
    }
    return shape;
  }

  public float getInset(float lineWidth) {
    // Type 1 gives head width minus line width, e.g. 48 - 1 = 47; types 2 and 5 give lineWidth *
    // width / height, which is 1 with equal indicators at lineWidth 1; other types give 0.
    switch (type) {
      case 1:
        return getWidth(lineWidth) - lineWidth;
      case 2:
      case 5:
        return lineWidth * getWidth(lineWidth) / getHeight(lineWidth);
      default:
        return 0;
    }
  }

  private float getHeight(float lineWidth) {
    return computeSize(height, lineWidth);
  }

  private float getWidth(float lineWidth) {
    return computeSize(width, lineWidth);
  }

  /**
   * Indicator 2 means 5, 0 means 2 and anything else 3 times the line width, with the width
   * floored at 16.
   */
  private static float computeSize(int indicator, float lineWidth) {
    float multiplier;
    switch (indicator) {
      case 2:
        multiplier = 5;
        break;
      case 0:
        multiplier = 2;
        break;
      default:
        multiplier = 3;
    }

    return Math.max(16, lineWidth) * multiplier;
  }

  private static Shape getTemplate(int type) {
    switch (type) {
      case 1:
        return triangleShape;
      case 5:
        return filledTriangleShape;
      case 2:
        return notchShape;
      case 3:
        return diamondShape;
      case 4:
        return circleShape;
      default:
        return null;
    }
  }
}
