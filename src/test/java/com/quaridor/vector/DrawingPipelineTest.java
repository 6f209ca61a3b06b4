/*
 * Draws one small scene straight into an image and also through a DrawCommandRecorder, and
 * requires the replayed snapshot to match the direct drawing pixel for pixel at scales 1 and 2.
 * Other tests check that the wrappers crop or recolour the Drawable they hold, that
 * ForwardingGraphics passes its transform to the target it wraps, and that drawing which covers no
 * pixel leaves the image untouched. A last test checks the order in which ProjectiveTransform
 * applies a translate and a scale. Each test creates its own images and graphics.
 */
package com.quaridor.vector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quaridor.image.BufferedImageSource;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;

import org.junit.Test;

public class DrawingPipelineTest {

  /** Fills the left half of its bounds in red. */
  private static final Drawable LEFT_HALF = new Drawable() {
    // Works only from the bounds it is given, so a wrapper that moves or crops those bounds shows
    // up in which pixels turn red.
    public void render(VectorGraphics g, Rectangle2D b) {
      g.fillOutline(new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth() / 2, b.getHeight()),
                    Color.red, null, null);
    }
  };

  /**
   * Draws in 40 by 30 units: a white ground, then an ellipse clipped to a 20 by 20 square offset
   * by 5, then at half opacity the red left half of 20..40 by 10..20 and a black strip over
   * 30..40.
   */
  private static void scene(VectorGraphics g) {
    g.fillOutline(new Rectangle2D.Double(0, 0, 40, 30), Color.white, null, null);
    // save and restore bracket the transform and clip, so the rest of the scene draws unmoved and
    // unclipped; the composite set after restore stays in force to the end.
    g.save();
    g.setTransform(AffineTransform.getTranslateInstance(5, 5));
    g.setClip(new Rectangle2D.Double(0, 0, 20, 20));
    g.fillOutline(new Ellipse2D.Double(0, 0, 30, 30),
                  ShapeUtils.linearGradient(new Point2D.Double(0, 0), new Point2D.Double(30, 0),
                                            new float[] { 0, 1 }, new Color[] { Color.yellow, Color.blue }, false),
                  Color.green, new BasicStroke(2));
    g.restore();
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    LEFT_HALF.paintWith(g, new Rectangle2D.Double(20, 10, 20, 10));
    g.fillOutline(new Rectangle2D.Double(30, 0, 10, 30), Color.black, null, null);
  }

  /**
   * Reads every pixel row by row as packed ARGB ints, so two images of equal size compare as two
   * arrays.
   */
  private static int[] pixels(BufferedImage image) {
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  private static BufferedImage direct(double scale) {
    // The image size and the transform are scaled together, so the 40 by 30 scene always fills the
    // image.
    BufferedImage image = new BufferedImage((int) (40 * scale), (int) (30 * scale), BufferedImage.TYPE_INT_ARGB);
    VectorGraphics g = ShapeUtils.createGraphics(image, false);
    g.setTransform(AffineTransform.getScaleInstance(scale, scale));
    scene(g);
    g.reset();
    return image;
  }

  @Test
  public void recordedDrawingReplaysAsDrawnDirectly() {
    DrawCommandRecorder recorder = new DrawCommandRecorder();
    // The recording bounds match the scene's 40 by 30 and become the snapshot's bounds.
    recorder.beginRecording(new Rectangle(0, 0, 40, 30));
    scene(recorder);
    // After drawing, the recorder still reports the half-opacity composite that the scene set
    // last.
    assertEquals(0.5f, ((AlphaComposite) recorder.getComposite()).getAlpha(), 0);
    Renderable page = recorder.snapshot("page");
    assertEquals(new Rectangle(0, 0, 40, 30), page.getBounds());

    for (int scale = 1; scale <= 2; scale++) {
      BufferedImage replayed = new BufferedImage(40 * scale, 30 * scale, BufferedImage.TYPE_INT_ARGB);
      VectorGraphics g = ShapeUtils.createGraphics(replayed, false);
      // At scale 2 the page renders into bounds twice the size, and the result must equal a direct
      // drawing under a scale transform.
      page.render(g, new Rectangle(0, 0, 40 * scale, 30 * scale), false);
      // Depth 0 shows that every save in the replay was matched by a restore.
      assertEquals(0, g.getDepth());
      g.reset();
      assertArrayEquals("scale " + scale, pixels(direct(scale)), pixels(replayed));
    }
    // A new recording without an extra transform drops the last one's.
    recorder.beginRecording(new Rectangle(0, 0, 40, 30), AffineTransform.getScaleInstance(2, 2));
    recorder.beginRecording(new Rectangle(0, 0, 40, 30));
    assertEquals(new AffineTransform(), recorder.getFontRenderContext().getTransform());
    // red, then black, at half opacity over white
    BufferedImage image = direct(1);
    // (27,12) lies in the red half of 20..40 by 10..20 and outside the clipped ellipse's 5..25, so
    // red at half opacity over white keeps alpha and red at FF and leaves blue near 0x80.
    assertEquals(0xFFFF, image.getRGB(27, 12) >>> 16);
    assertEquals(0x80, image.getRGB(27, 12) & 0xFF, 1);
    // (35,5) is under the black strip only, so black at half opacity over white also leaves blue
    // near 0x80.
    assertEquals(0x80, image.getRGB(35, 5) & 0xFF, 1);
  }

  @Test
  public void wrappersPlaceAndRecolourTheirDrawable() {
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    VectorGraphics g = ShapeUtils.createGraphics(image, false);
    // a picture cropped by a quarter at the left: its remaining 3/4 are stretched over 0..40,
    // so its left half ends at 40 / 3
    new TransformedDrawable(LEFT_HALF, new RectangleLayout(0, 0, 0.25, 0)).render(g, new Rectangle(0, 0, 40, 20));
    // Pixel 12 falls before 40 / 3, about 13.3, and is red; pixel 14 lies past it and stays
    // transparent, 0.
    assertEquals(0xFFFF0000, image.getRGB(0, 5));
    assertEquals(0xFFFF0000, image.getRGB(12, 5));
    assertEquals(0, image.getRGB(14, 5));

    // a table that inverts the colour bands and keeps alpha turns red into cyan
    byte[] invert = new byte[256], keep = new byte[256];
    for (int i = 0; i < 256; i++) {
      invert[i] = (byte) (255 - i);
      keep[i] = (byte) i;
    }
    // Offset 0 means each table is indexed by the raw sample value 0..255; the fourth table maps
    // every alpha value to itself.
    ByteLookupTable table = new ByteLookupTable(0, new byte[][] { invert, invert, invert, keep });
    // The drawable's left half of 0..200 covers x = 5, and y = 25 lies inside 20..220, so the test
    // pixel is drawn red and then filtered.
    new LookupTableFilter(LEFT_HALF, table).render(g, new Rectangle(0, 20, 200, 200));
    assertEquals(0xFF00FFFF, image.getRGB(5, 25));
    g.reset();
  }

  @Test
  public void forwardingGraphicsDrawsWithTheTransformItWasGiven() {
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    VectorGraphics target = ShapeUtils.createGraphics(image, false);
    // The target starts with a scale of 2.
    target.setTransform(AffineTransform.getScaleInstance(2, 2));
    ForwardingGraphics g = new ForwardingGraphics(target);
    g.setTransform(AffineTransform.getScaleInstance(3, 3));
    // setTransform replaces the target's scale of 2 with 3 rather than combining the two.
    assertEquals(AffineTransform.getScaleInstance(3, 3), target.getTransform());
    g.setPaint(Color.red);
    g.fill(new Rectangle(0, 0, 10, 10));
    // A 10-unit square at scale 3 covers pixels 0..29, so pixel 29 is red and pixel 30 is not; a
    // combined scale of 6 would have filled the whole 40 by 40 image.
    assertEquals(0xFFFF0000, image.getRGB(29, 29));
    assertEquals(0, image.getRGB(30, 30));
    // A copy sharing the target takes it over with its own transform before setting a new one.
    ForwardingGraphics copy = (ForwardingGraphics) g.create();
    g.setTransform(AffineTransform.getScaleInstance(4, 4));
    copy.setTransform(AffineTransform.getScaleInstance(5, 5));
    assertEquals(5, target.getTransform().getScaleX(), 1e-9);
    assertEquals(5, copy.getTransform().getScaleX(), 1e-9);
    target.reset();
  }

  /**
   * Rasterized paint over a straight line, and composited drawing wholly outside the image, draw
   * nothing.
   */
  @Test
  public void drawingThatCoversNoPixel() {
    BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    VectorGraphics g = ShapeUtils.createGraphics(image, false);
    // A line has no area, so the gradient fill marks no pixel; (5,5) on the line stays 0 below.
    g.fillOutline(new Line2D.Double(0, 5, 10, 5), new MultiGradientPaint(new Rectangle(0, 0, 10, 10),
        new Point2D.Double(5, 5), new float[] { 0, 1 }, new Color[] { Color.yellow, Color.blue }), null, null);
    // A composite that is not AlphaComposite itself sends the next drawing through a separate
    // composite path; the rectangle and the image after it both lie at 50..60, wholly outside the
    // 20 by 20 image.
    g.setComposite((Composite) (src, dst, hints) -> AlphaComposite.SrcOver.createContext(src, dst, hints));
    g.fillOutline(new Rectangle(50, 50, 10, 10), Color.red, null, null);
    g.drawImage(new BufferedImageSource(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), false),
                AffineTransform.getTranslateInstance(50, 50), null);
    // A red fill inside the image shows that drawing still works after those calls.
    g.fillOutline(new Rectangle(0, 0, 2, 2), Color.red, null, null);
    assertEquals(0xFFFF0000, image.getRGB(1, 1));
    assertEquals(0, image.getRGB(5, 5));
    g.reset();
  }

  @Test
  public void projectiveTransformMovesShapes() {
    ProjectiveTransform t = new ProjectiveTransform();
    // The later scale acts on the shape first and the translate after it: 0..10 becomes 0..20 by
    // 0..30, then moves right by 5.
    t.translate(5, 0);
    t.scale(2, 3);
    assertEquals(new Rectangle2D.Double(5, 0, 20, 30),
                 t.transformShape(new Rectangle2D.Double(0, 0, 10, 10)).getBounds2D());
  }
}
