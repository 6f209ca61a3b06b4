package com.quaridor.vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GradientPaintTest {
  private static final float[] TWO_STOPS = { 0, 1 };
  private static final Color[] BLACK_WHITE = { Color.black, Color.white };

  /** Fills shape with paint into a w x h image through the target the viewer draws with. */
  static BufferedImage paint(Shape shape, Paint paint, int w, int h) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    VectorGraphics g = ShapeUtils.createGraphics(image, false);
    g.fillOutline(shape, paint, null, null);
    g.reset();
    return image;
  }

  /** Grey level of an opaque grey pixel. */
  static int grey(BufferedImage image, int x, int y) {
    // Fails unless the pixel is opaque and its red and blue agree within 2.
    int argb = image.getRGB(x, y);
    assertEquals("alpha at " + x + "," + y, 0xFF, argb >>> 24);
    int r = (argb >> 16) & 0xFF;
    assertEquals(r, argb & 0xFF, 2);
    return r;
  }

  private static BufferedImage linear(CycleMethodType cycle, float[] fractions, Color[] colors) {
    // The gradient runs from x 10 to x 30 on a 60 x 4 strip, so each pixel is 1/20 of its length.
    Paint p = new LinearPaint(new Point2D.Double(10, 0), new Point2D.Double(30, 0), cycle, ColorSpaceType.SRGB,
                              fractions, colors, new AffineTransform(), false);
    return paint(new Rectangle2D.Double(0, 0, 60, 4), p, 60, 4);
  }

  @Test
  public void linearGradientPadsRepeatsAndReflects() {
    BufferedImage pad = linear(CycleMethodType.PAD, TWO_STOPS, BLACK_WHITE);
    assertEquals(0, grey(pad, 2, 1));
    // Pad gives black up to x 10, a quarter at x 15, half at x 20 and white from x 30 on.
    assertEquals(0, grey(pad, 10, 1));
    assertEquals(128, grey(pad, 20, 1), 3);
    assertEquals(64, grey(pad, 15, 1), 3);
    assertEquals(255, grey(pad, 30, 2));
    assertEquals(255, grey(pad, 55, 2));

    // one and a quarter gradient lengths past the start: a quarter of the way again, or back
    BufferedImage repeat = linear(CycleMethodType.REPEAT, TWO_STOPS, BLACK_WHITE);
    BufferedImage reflect = linear(CycleMethodType.REFLECT, TWO_STOPS, BLACK_WHITE);
    assertEquals(64, grey(repeat, 35, 1), 3);
    assertEquals(191, grey(reflect, 35, 1), 3);
    // x 5 lies 0.25 lengths before the start: repeat gives 0.75 and reflect gives 0.25.
    assertEquals(191, grey(repeat, 5, 1), 3);
    assertEquals(64, grey(reflect, 5, 1), 3);
    assertEquals(128, grey(repeat, 20, 1), 3);
  }

  @Test
  public void linearGradientWithHardEdgeKeepsBothSides() {
    // two stops at one position: no even table fits, so the bands are walked
    BufferedImage image = linear(CycleMethodType.PAD, new float[] { 0, 0.5f, 0.5f, 1 },
                                 new Color[] { Color.black, Color.black, Color.white, Color.white });
    for (int x = 0; x < 60; x++) {
      // The edge at 0.5 lands on x 20: every pixel to its left is black, and x 20 onward is white.
      assertEquals("x=" + x, x < 20 ? 0 : 255, grey(image, x, 1));
    }
  }

  @Test
  public void shapeGradientFromFillFactoryAngle() {
    // angle 0 runs top to bottom over the whole bounds
    Rectangle2D bounds = new Rectangle2D.Double(0, 0, 8, 40);
    Point2D p1 = new Point2D.Double(), p2 = new Point2D.Double();
    ShapeUtils.gradientEndpoints(bounds, 0, p1, p2);
    // with the viewer's quality hint each pixel is averaged over its span
    BufferedImage image = new BufferedImage(8, 40, BufferedImage.TYPE_INT_ARGB);
    VectorGraphics g = ShapeUtils.createGraphics(image, false);
    g.setHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g.fillOutline(bounds, ShapeUtils.linearGradient(p1, p2, TWO_STOPS, BLACK_WHITE, true), null, null);
    g.reset();
    // The first row is near black and the last near white; row 20 is the midpoint.
    assertTrue(grey(image, 4, 0) < 8);
    assertEquals(128, grey(image, 4, 20), 4);
    assertTrue(grey(image, 4, 39) > 247);
  }

  @Test
  public void radialGradientFromCentreOutward() {
    Point2D c = new Point2D.Double(30, 30);
    Paint pad = new RadialPaint(c, 20, c, CycleMethodType.PAD, ColorSpaceType.SRGB, TWO_STOPS, BLACK_WHITE,
                                new AffineTransform(), false);
    BufferedImage image = paint(new Rectangle2D.Double(0, 0, 60, 60), pad, 60, 60);
    // With radius 20 about (30,30), the centre is black, 10 away is half, and beyond 20 the pad is
    // white.
    assertEquals(0, grey(image, 30, 30));
    assertEquals(128, grey(image, 40, 30), 4);
    assertEquals(128, grey(image, 30, 20), 4);
    assertEquals(255, grey(image, 55, 30));
    assertEquals(255, grey(image, 2, 2));

    // stretched twice as wide, as FillFactory makes ellipses; reflected past the circle
    Paint reflect = new RadialPaint(c, 20, c, CycleMethodType.REFLECT, ColorSpaceType.SRGB, TWO_STOPS,
                                    BLACK_WHITE, ShapeUtils.scaleAbout(2, 1, 30, 30), false);
    image = paint(new Rectangle2D.Double(0, 0, 60, 60), reflect, 60, 60);
    // The horizontal radius becomes 40, so (50,30) is 20 / 40 = 0.5 out. (30,0) is 30 / 20 = 1.5
    // out, which reflects back to 0.5.
    assertEquals(128, grey(image, 50, 30), 4);
    assertEquals(128, grey(image, 30, 20), 4);
    assertEquals(128, grey(image, 30, 0), 4);
  }

  @Test
  public void multiGradientShadesFromOriginToOutline() {
    Rectangle2D square = new Rectangle2D.Double(0, 0, 40, 40);
    Paint p = new MultiGradientPaint(square, new Point2D.Double(20, 20), TWO_STOPS, BLACK_WHITE);
    BufferedImage image = paint(square, p, 40, 40);
    assertTrue(grey(image, 20, 20) < 16);
    // (30,20) and (10,10) both lie half way from the centre to the outline.
    assertEquals(128, grey(image, 30, 20), 16);
    assertEquals(128, grey(image, 10, 10), 16);
    // the outline is pushed 1.5 pixels out so edge pixels are covered
    assertTrue(grey(image, 39, 20) > 210);
    assertTrue(grey(image, 1, 1) > 210);
  }
}
