/*
 * Draws a placeholder for a fill source that cannot be rendered: two red diagonals corner to
 * corner across the bounds, plus the bounds rectangle in light grey, all with a default
 * BasicStroke. One shared instance is handed out, and FillFactory tests for this class to skip
 * transforms and colour filters.
 */
package com.quaridor.office.render;

import com.quaridor.vector.Drawable;
import com.quaridor.vector.VectorGraphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class CrossRectPainter implements Drawable {

  private static final Drawable INSTANCE = new CrossRectPainter();

  public static Drawable getInstance() {
    return INSTANCE;
  }

  private CrossRectPainter() {}

  public void render(VectorGraphics vg, Rectangle2D bounds) {
    double minX = bounds.getMinX();
    double minY = bounds.getMinY();
    double maxX = bounds.getMaxX();
    double maxY = bounds.getMaxY();
    BasicStroke stroke = new BasicStroke();
    vg.fillOutline(new Line2D.Double(minX, minY, maxX, maxY), null, Color.red, stroke);
    vg.fillOutline(new Line2D.Double(minX, maxY, maxX, minY), null, Color.red, stroke);
    vg.fillOutline(bounds, null, Color.lightGray, stroke);
  }
}
