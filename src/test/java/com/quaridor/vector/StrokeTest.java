/*
 * Checks two custom strokes by drawing one horizontal line through the viewer's drawing target and
 * looking at which pixels were touched. draw renders a stroke onto a fresh 60 x 40 image and turns
 * it into a painted or unpainted grid. assertColumn compares one column of that grid against a
 * band of rows. One test caps the line with an arrow head whose inset shortens the line. The other
 * draws a double line and a scaled copy of it.
 */
package com.quaridor.vector;

import static org.junit.Assert.assertEquals;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class StrokeTest {

  /** Draws a line from (10, 20) to (50, 20) with the stroke; true where a pixel is painted. */
  private static boolean[][] draw(Stroke stroke) {
    BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
    VectorGraphics g = ShapeUtils.createGraphics(image, false);
    g.fillOutline(new Line2D.Double(10, 20, 50, 20), null, Color.black, stroke);
    g.reset();
    // Indexed [x][y], so callers give the column first; any nonzero ARGB value counts as painted,
    // including a faintly covered edge pixel.
    boolean[][] painted = new boolean[60][40];
    for (int x = 0; x < 60; x++) {
      for (int y = 0; y < 40; y++) {
        painted[x][y] = image.getRGB(x, y) != 0;
      }
    }
    return painted;
  }

  /**
   * Rows fromY up to but not including toY must be painted and every other row of column x empty;
   * passing (0, 0) asserts the whole column is blank.
   */
  private static void assertColumn(boolean[][] painted, int x, int fromY, int toY) {
    for (int y = 0; y < 40; y++) {
      assertEquals("x=" + x + " y=" + y, y >= fromY && y < toY, painted[x][y]);
    }
  }

  @Test
  public void outlineStrokeShortensTheLineUnderItsArrowHead() {
    // a triangle twice the line width high, tip at the original end, base at the shortened end
    ArrowDecoration head = new ArrowDecoration() {
      public Shape createShape(Line2D original, Line2D shortened, float width) {
        Point2D tip = original.getP2(), base = shortened.getP2();
        return new Polygon(new int[] { (int) base.getX(), (int) tip.getX(), (int) base.getX() },
                           new int[] { (int) (base.getY() - 2 * width), (int) tip.getY(), (int) (base.getY() + 2 * width) }, 3);
      }

      // An inset of 3 * 4 = 12 pulls the line end from x 50 back to 38, where createShape puts the
      // head's base.
      public float getInset(float width) {
        return 3 * width;
      }
    };
    boolean[][] painted = draw(new OutlineStroke(new BasicStroke(4, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER),
                                                 null, head, 4));
    assertColumn(painted, 9, 0, 0);
    // A 4 wide butt-capped stroke centred on y 20 covers rows 18 to 21 and begins exactly at x 10,
    // with no cap overhang.
    assertColumn(painted, 10, 18, 22);
    assertColumn(painted, 30, 18, 22);
    // the head spans x 38..50 and y 12..28
    assertEquals(true, painted[40][14]);
    assertEquals(false, painted[40][11]);
    // the line itself stops at 38, so near the tip only the narrow head is painted
    assertEquals(false, painted[48][18]);
    assertEquals(true, painted[48][20]);
    assertColumn(painted, 51, 0, 0);
  }

  @Test
  public void combinedStrokeDrawsDoubleLinesAndScalesBothParts() {
    // The 6 wide outer stroke covers rows 17 to 22 and the 2 wide inner one hollows out rows 19
    // and 20, leaving two bands; getWidth reports the outer width.
    CombinedStroke doubleLine = new CombinedStroke(1, new BasicStroke(6), new BasicStroke(2));
    assertEquals(6f, doubleLine.getWidth(), 0);
    boolean[][] painted = draw(doubleLine);
    assertEquals(true, painted[30][17]);
    assertEquals(false, painted[30][19]);
    assertEquals(false, painted[30][20]);
    assertEquals(true, painted[30][22]);
    assertEquals(false, painted[30][23]);

    // twice as wide: 12 minus 4
    painted = draw(doubleLine.scaled(12));
    // The 12 wide outer part covers rows 14 to 25 and the 4 wide inner part clears rows 18 to 21,
    // so 14 and 25 are painted and 26 is not.
    assertEquals(true, painted[30][14]);
    assertEquals(false, painted[30][18]);
    assertEquals(false, painted[30][21]);
    assertEquals(true, painted[30][25]);
    assertEquals(false, painted[30][26]);
  }
}
