package com.quaridor.metafile.render;

/**
 * Draws a set of polygons or polylines given as separate x and y coordinate arrays, with a count
 * array splitting them into parts.
 */
abstract class PolyRenderer {
  public abstract void drawPoly(int polyType, int[] xPoints, int[] yPoints, int[] nPoints);
}
