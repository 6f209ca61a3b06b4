/*
 * Warps points from a rectangle into the region between two sampled paths. A point's x fraction
 * picks a point on each path, and its y fraction interpolates between those two points; a point at
 * the rectangle's centre lands midway between the two paths' samples at fraction 0.5. The two
 * point fields are reused scratch buffers, so an instance must not be shared across threads.
 */
package com.quaridor.office.render;

import com.quaridor.vector.PointTransformingSink;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class GradientPointMapper extends PointTransformingSink {

  private final Point2D startPoint = new Point2D.Double();
  private final Point2D endPoint = new Point2D.Double();
  private final PathSampler startGradient;
  private final PathSampler endGradient;
  private final double rectX;
  private final double rectY;
  private final double rectWidth;
  private final double rectHeight;

  public GradientPointMapper(PathSampler startGradient, PathSampler endGradient, Rectangle2D rect) {
    this.startGradient = startGradient;
    this.endGradient = endGradient;
    rectX = rect.getX();
    rectY = rect.getY();
    rectWidth = rect.getWidth();
    rectHeight = rect.getHeight();
  }

  public void transformPoint(Point2D point) {
    float px = (float) ((point.getX() - rectX) / rectWidth);
    float py = (float) ((point.getY() - rectY) / rectHeight);
    startGradient.pointAt(px, startPoint);
    endGradient.pointAt(px, endPoint);
    point.setLocation(
        startPoint.getX() + py * (endPoint.getX() - startPoint.getX()),
        startPoint.getY() + py * (endPoint.getY() - startPoint.getY()));
  }
}
