/*
 * Tests that render slides built and written by POI. Each test gets a fresh show with one slide
 * and adds shapes to it. render() writes the show to bytes and reads it back with
 * PresentationReader. It then records the first slide through CachedShapeRenderer into canvas,
 * scaled by 0.125, and plays the snapshot onto an RGB image one eighth of the page size.
 * Assertions sample that image through at, near and count, so they only work after render. The
 * last tests call lookup tables, text layout, text effects and the shaded renderer directly, with
 * GraphicsTarget subclasses that capture what is drawn.
 */
package com.quaridor.office.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaridor.io.ByteArrayStreamSource;
import com.quaridor.office.DefaultConstants;
import com.quaridor.office.ElementHelper;
import com.quaridor.office.PresetTable;
import com.quaridor.office.ShapeProperties;
import com.quaridor.office.ValueSource;
import com.quaridor.office.layout.DefaultFontResolver;
import com.quaridor.office.layout.TextEffectPaint;
import com.quaridor.ppt.logic.PresentationModel;
import com.quaridor.ppt.logic.PresentationReader;
import com.quaridor.ppt.logic.Slide;
import com.quaridor.util.IndexedValue;
import com.quaridor.vector.DrawCommandRecorder;
import com.quaridor.vector.GraphicsTarget;
import com.quaridor.vector.TextSink;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFFreeformShape;
import org.apache.poi.hslf.usermodel.HSLFLine;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSimpleShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hslf.usermodel.HSLFTextRun;
import org.apache.poi.sl.usermodel.LineDecoration;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.sl.usermodel.StrokeStyle;
import org.junit.Test;

/**
 * Draws slides that POI writes the way PageRenderer does: recorded at one eighth of the master
 * units, then played back onto an image of one pixel per point.
 */
public class ShapeRenderingTest {

  /**
   * JUnit makes a new instance for each test method, so every test starts from an empty show and
   * slide.
   */
  private final HSLFSlideShow ppt = new HSLFSlideShow();
  private final HSLFSlide slide = ppt.createSlide();
  /**
   * Not final: a test may swap in a recorder subclass before calling render(), as
   * wrappedLinkAndTextGroups does with Sink.
   */
  private DrawCommandRecorder canvas = new DrawCommandRecorder();
  /**
   * Set by render(); at() and count() read it, so they throw if called before any render.
   */
  private BufferedImage image;

  /**
   * Anchor values are in points, and the image has one pixel per point, so a shape at (100, 100)
   * starts at pixel (100, 100).
   */
  private HSLFAutoShape shape(ShapeType type, int x, int y, int w, int h) {
    HSLFAutoShape shape = new HSLFAutoShape(type);
    shape.setAnchor(new Rectangle(x, y, w, h));
    return shape;
  }

  /**
   * Shapes passed in are added to the slide. Tests whose shapes are already on the slide, through
   * addShape or createTextBox, call it with no arguments. Writing and reading back means the
   * renderer sees what POI stores on disk.
   */
  private void render(HSLFSimpleShape... shapes) throws IOException {
    for (HSLFSimpleShape shape : shapes) {
      slide.addShape(shape);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ppt.write(out);
    PresentationModel presentation =
        new PresentationReader().readDocument(new ByteArrayStreamSource(out.toByteArray()));
    Slide page = (Slide)presentation.getSlides().get(0);
    // The page size is in master units. Recording at 0.125 and sizing the image at bounds / 8 keep
    // both at one pixel per point; the full-image count in the text test covers 720 by 540 pixels.
    Rectangle bounds = new Rectangle(presentation.getPageSize());
    canvas.setHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    canvas.beginRecording(bounds, AffineTransform.getScaleInstance(0.125, 0.125));
    RenderListener listener = new RenderListener();
    listener.source = presentation;
    new CachedShapeRenderer().render(canvas, bounds, page,
        ElementHelper.createContext(page, 1, new Date(), TimeZone.getTimeZone("UTC")), listener);
    image = new BufferedImage(bounds.width / 8, bounds.height / 8, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    // The recorded commands are played back into the image's Graphics2D, fitted to the image
    // rectangle.
    canvas.snapshot("slide").render(new GraphicsTarget(g), new Rectangle(image.getWidth(), image.getHeight()));
    g.dispose();
  }

  /**
   * new Color(int) ignores the top byte, so the returned colour is always opaque.
   */
  private Color at(int x, int y) {
    return new Color(image.getRGB(x, y));
  }

  /**
   * Each channel must differ by less than 40, so blended edge pixels still match. For example,
   * (230, 30, 20) is near red, but (200, 0, 0) is not, since 255 - 200 = 55.
   */
  private static boolean near(Color expected, Color actual) {
    return Math.abs(expected.getRed() - actual.getRed()) < 40
        && Math.abs(expected.getGreen() - actual.getGreen()) < 40
        && Math.abs(expected.getBlue() - actual.getBlue()) < 40;
  }

  /** Counts the pixels near a colour in a rectangle. */
  private int count(Color color, int x, int y, int w, int h) {
    // Checks w * h pixels; every one must lie inside the image, or getRGB throws.
    int n = 0;
    for (int i = x; i < x + w; i++) {
      for (int j = y; j < y + h; j++) {
        n += near(color, at(i, j)) ? 1 : 0;
      }
    }
    return n;
  }

  /**
   * Every shape type with a path in the preset table, stored by its type alone, draws its fill or
   * line within its own cell of a 15 by 14 grid.
   */
  @Test
  public void everyPresetShapeDraws() throws IOException {
    // Only types 1 to 202 whose preset values hold key 325 are kept, as the shapes expected to
    // have a path.
    List<Integer> types = new ArrayList<>();
    for (int type = 1; type < 203; type++) {
      if (PresetTable.getPresetValues(type).containsKey(Integer.valueOf(325))) {
        types.add(type);
      }
    }
    for (int i = 0; i < types.size(); i++) {
      // Column i % 15 is 48 points wide from x 12, and row i / 15 is 38 points high from y 10. For
      // example, index 17 goes to column 2, row 1, anchored at (108, 48), 24 by 18.
      HSLFAutoShape shape = shape(ShapeType.forId(types.get(i), false), i % 15 * 48 + 12, i / 15 * 38 + 10, 24, 18);
      shape.setFillColor(Color.RED);
      shape.setLineColor(Color.BLUE);
      slide.addShape(shape);
    }
    // The shapes are already on the slide, so none are passed.
    render();

    List<Integer> blank = new ArrayList<>();
    for (int i = 0; i < types.size(); i++) {
      // The 40 by 34 sample box starts 8 points left of and above each anchor. It takes in line
      // and fill reaching past the 24 by 18 anchor, yet stays inside the 48 by 38 cell.
      int x = i % 15 * 48 + 4, y = i / 15 * 38 + 2;
      // Fewer than 10 red plus blue pixels counts as the type drawing nothing.
      if (count(Color.RED, x, y, 40, 34) + count(Color.BLUE, x, y, 40, 34) < 10) {
        blank.add(types.get(i));
      }
    }
    // Guards that the key 325 filter still finds most types, so that an empty blank list means
    // something.
    assertTrue("types " + types.size(), types.size() > 190);
    assertEquals("shape types drawing nothing", new ArrayList<Integer>(), blank);
  }

  @Test
  public void solidFillDashedOutlineAndArrowHead() throws IOException {
    HSLFAutoShape rect = shape(ShapeType.RECT, 100, 100, 200, 100);
    rect.setFillColor(Color.RED);
    rect.setLineColor(Color.BLUE);
    rect.setLineWidth(4);
    rect.setLineDash(StrokeStyle.LineDash.DASH);
    HSLFLine line = new HSLFLine();
    // A zero-height anchor gives a horizontal line from x 100 to 400 at y 300.
    line.setAnchor(new Rectangle(100, 300, 300, 0));
    line.setLineColor(Color.BLACK);
    line.setLineWidth(2);
    line.setLineTailDecoration(LineDecoration.DecorationShape.TRIANGLE);
    render(rect, line);

    assertTrue(near(Color.RED, at(200, 150)));
    // Along the top edge the outline alternates between dashes and gaps.
    int dashes = count(Color.BLUE, 105, 100, 190, 1);
    assertTrue("dashes " + dashes, dashes > 40 && dashes < 170);
    // Ten points above the top edge, well outside the 4 point line.
    assertTrue(near(Color.WHITE, at(200, 90)));
    // The head at the line's end is wider than the 2 point line.
    assertTrue(count(Color.BLACK, 393, 296, 6, 3) > 0);
    // The same rows in the middle of the line stay clear, because the 2 point line covers only
    // about 299 to 301.
    assertEquals(0, count(Color.BLACK, 300, 296, 6, 2));
  }

  @Test
  public void ellipseWithTwoColourGradient() throws IOException {
    HSLFAutoShape ellipse = shape(ShapeType.ELLIPSE, 100, 100, 400, 200);
    ellipse.getFill().setFillType(4); // shade
    ellipse.getFill().setForegroundColor(Color.RED);
    ellipse.getFill().setBackgroundColor(Color.BLUE);
    render(ellipse);

    // Samples 5 points inside the top and bottom of the 200-point-tall ellipse, in its centre
    // column x 300.
    Color top = at(300, 105), bottom = at(300, 295), middle = at(300, 200);
    // The gradient's direction is not pinned, so either order passes.
    assertTrue(top + " " + bottom, near(Color.RED, top) && near(Color.BLUE, bottom)
        || near(Color.BLUE, top) && near(Color.RED, bottom));
    // The middle must mix both colours, with red and blue each above 60.
    assertTrue(middle.toString(), middle.getRed() > 60 && middle.getBlue() > 60);
    // Outside the ellipse, in its bounding box corners, the slide stays white.
    assertTrue(near(Color.WHITE, at(110, 110)));
    assertTrue(near(Color.WHITE, at(490, 290)));
  }

  @Test
  public void textInItsColourInsideItsBox() throws IOException {
    // createTextBox puts the box on the slide, so render() is called with no shapes.
    HSLFTextBox box = slide.createTextBox();
    box.setText("Hello World");
    box.setAnchor(new Rectangle(100, 100, 400, 100));
    HSLFTextRun run = box.getTextParagraphs().get(0).getTextRuns().get(0);
    run.setFontColor(Color.BLUE);
    run.setFontSize(40.);
    run.setShadowed(true);
    render();

    assertTrue(count(Color.BLUE, 100, 100, 400, 100) > 300);
    // The whole-image count equals the count inside the box, so no blue pixel falls outside it.
    assertEquals(count(Color.BLUE, 0, 0, 720, 540), count(Color.BLUE, 100, 100, 400, 100));
    // The shadowed run also draws a gray copy of its glyphs.
    assertTrue(count(Color.GRAY, 100, 100, 400, 100) > 50);
  }

  @Test
  public void shadowBehindTheShape() throws IOException {
    HSLFAutoShape rect = shape(ShapeType.RECT, 100, 100, 200, 100);
    rect.setFillColor(Color.GREEN);
    rect.setEscherProperty(EscherPropertyTypes.SHADOWSTYLE__SHADOWOBSURED, 0x20002);
    rect.setEscherProperty(EscherPropertyTypes.SHADOWSTYLE__COLOR, 0x000000);
    rect.setEscherProperty(EscherPropertyTypes.SHADOWSTYLE__OFFSETX, 127000); // 10 points
    rect.setEscherProperty(EscherPropertyTypes.SHADOWSTYLE__OFFSETY, 127000);
    render(rect);

    assertTrue(near(Color.GREEN, at(200, 150)));
    // The shadow is shifted 10 points, spanning 110 to 310 across and 110 to 210 down. (305, 150)
    // is right of the shape but inside the shadow, and (200, 205) is below the shape but inside
    // it.
    assertTrue(near(Color.BLACK, at(305, 150)));
    assertTrue(near(Color.BLACK, at(200, 205)));
    // (305, 105) is right of the shape and above the shadow's top at 110.
    assertTrue(near(Color.WHITE, at(305, 105)));
  }

  @Test
  public void pictureShapeAndPictureFill() throws IOException {
    // A 4 by 2 picture: the left half red, the right half green.
    BufferedImage picture = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 4; x++) {
      for (int y = 0; y < 2; y++) {
        picture.setRGB(x, y, x < 2 ? 0xFF0000 : 0x00FF00);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(picture, "png", png);
    HSLFPictureData data = ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
    // createPicture puts the framed picture on the slide, so only rect is passed to render.
    HSLFPictureShape framed = slide.createPicture(data);
    framed.setAnchor(new Rectangle(100, 100, 200, 100));
    framed.setLineColor(Color.BLUE);
    framed.setLineWidth(6);
    HSLFAutoShape rect = shape(ShapeType.RECT, 100, 300, 200, 100);
    rect.getFill().setFillType(3); // picture
    rect.getFill().setPictureData(data);
    render(rect);

    // Stretched to 200 points, the picture's red half covers about x 100 to 199, so x 102 is red
    // and x 250 green.
    assertTrue(near(Color.RED, at(102, 150)));
    assertTrue(near(Color.GREEN, at(250, 150)));
    // The picture's line lies around it.
    assertTrue(near(Color.BLUE, at(98, 150)));
    assertTrue(near(Color.RED, at(150, 350)));
    assertTrue(near(Color.GREEN, at(250, 350)));
  }

  @Test
  public void pictureFillWithoutPictureDrawsItsFillColour() throws IOException {
    HSLFAutoShape hatch = shape(ShapeType.RECT, 100, 100, 200, 100);
    hatch.setFillColor(Color.RED);
    // The fill type is set with no picture data, so the shape must show its fill colour instead.
    hatch.setEscherProperty(EscherPropertyTypes.FILL__FILLTYPE, 3); // picture, no picture named
    HSLFAutoShape after = shape(ShapeType.RECT, 100, 300, 200, 100);
    after.setFillColor(Color.GREEN);
    render(hatch, after);

    assertTrue(near(Color.RED, at(200, 150)));
    // The second shape drawing green shows that rendering goes on after the first.
    assertTrue(near(Color.GREEN, at(200, 350)));
  }

  @Test
  public void insetPenKeepsTheFillAndTextureTilesAtImageSize() throws IOException {
    HSLFAutoShape inset = shape(ShapeType.RECT, 100, 100, 200, 100);
    inset.setFillColor(Color.YELLOW);
    inset.setLineColor(Color.BLUE);
    inset.setLineWidth(10);
    inset.setEscherProperty(EscherPropertyTypes.LINESTYLE__NOLINEDRAWDASH, 0x680068); // fLine, fInsetPen
    BufferedImage tile = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 16; x++) {
      for (int y = 0; y < 16; y++) {
        tile.setRGB(x, y, x < 8 ? 0xFF0000 : 0x00FF00);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(tile, "png", png);
    HSLFAutoShape texture = shape(ShapeType.RECT, 100, 300, 200, 100);
    texture.getFill().setFillType(2); // texture
    texture.getFill().setPictureData(ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG));
    render(inset, texture);

    // The whole line lies inside the shape, which stays filled.
    assertTrue(near(Color.YELLOW, at(200, 150)));
    // Three points inside the left edge, within the 10 point line drawn wholly inside the shape.
    assertTrue(near(Color.BLUE, at(103, 150)));
    // Three points outside the left edge. A centred 10 point line would cover it, so white shows
    // the pen is inset.
    assertTrue(near(Color.WHITE, at(97, 150)));
    // 16 pixels at 96 dpi make a 12 point tile: 6 points red, then 6 green.
    int red = count(Color.RED, 110, 350, 180, 1), green = count(Color.GREEN, 110, 350, 180, 1);
    // The 180-pixel row holds about 90 of each colour with 6-point stripes, hence the bound of 80.
    assertTrue(red + " " + green, red > 80 && green > 80);
    int x = 110;
    // Walks right to the first red pixel whose left neighbour is not red, which is the start of a
    // red stripe.
    while (!near(Color.RED, at(x, 350)) || near(Color.RED, at(x - 1, 350))) {
      x++;
    }
    // Eight pixels from a stripe's start cover the 6 red pixels and 2 green ones, so the count
    // pins the tile at image size.
    assertEquals(6, count(Color.RED, x, 350, 8, 1));
  }

  @Test
  public void pathEscapesNoFillAndNoLine() throws IOException {
    Path2D.Double path = new Path2D.Double();
    // Two 100 by 100 squares, at left 0 and at left 200, each closed back to its start.
    for (int left = 0; left <= 200; left += 200) {
      path.moveTo(left, 0);
      path.lineTo(left + 100, 0);
      path.lineTo(left + 100, 100);
      path.lineTo(left, 100);
      path.lineTo(left, 0);
    }
    HSLFFreeformShape free = new HSLFFreeformShape();
    free.setPath(path);
    // The path spans 0 to 300 across, so it maps onto x 100 to 400 and the second square onto 300
    // to 400.
    free.setAnchor(new Rectangle(100, 100, 300, 100));
    free.setFillColor(Color.GREEN);
    free.setLineColor(Color.RED);
    free.setLineWidth(4);
    // move, nofill (0xAA), 4 lines, end; move, noline (0xAB), 4 lines, end
    int[] segments = { 0x4000, 0xAA00, 0x0004, 0x8000, 0x4000, 0xAB00, 0x0004, 0x8000 };
    EscherArrayProperty info = free.getEscherOptRecord().lookup(EscherPropertyTypes.GEOMETRY__SEGMENTINFO);
    // Both counts are set to the array length, so the whole segment list is stored.
    info.setNumberOfElementsInArray(segments.length);
    info.setNumberOfElementsInMemory(segments.length);
    for (int i = 0; i < segments.length; i++) {
      // Each two-byte element is written low byte first.
      info.setElement(i, new byte[] { (byte)segments[i], (byte)(segments[i] >> 8) });
    }
    render(free);

    // Inside the first square, whose segments disable the fill, the slide stays white.
    assertTrue(near(Color.WHITE, at(150, 150)));
    assertTrue(near(Color.RED, at(100, 150)));
    assertTrue(near(Color.GREEN, at(350, 150)));
    // Columns 296 to 303 straddle the second square's left edge at x 300, which draws no line,
    // over all 100 rows.
    assertEquals(0, count(Color.RED, 296, 100, 8, 100));
  }

  /** A miter join whose limit is below one still draws the line. */
  @Test
  public void miterJoinWithALimitBelowOne() throws IOException {
    HSLFAutoShape rect = shape(ShapeType.RECT, 100, 100, 200, 100);
    rect.setFillColor(Color.RED);
    rect.setLineColor(Color.BLUE);
    rect.setLineWidth(4);
    rect.setEscherProperty(EscherPropertyTypes.LINESTYLE__LINEJOINSTYLE, 1); // miter
    rect.setEscherProperty(EscherPropertyTypes.LINESTYLE__LINEMITERLIMIT, 0x8000); // 0.5
    render(rect);

    assertTrue(near(Color.RED, at(200, 150)));
    // Row 100 is the top edge, which must still carry the blue line.
    assertTrue(near(Color.BLUE, at(200, 100)));
  }

  /** Takes the text and the link areas, as the viewer's page renderer does. */
  private static class Sink extends DrawCommandRecorder implements TextSink {
    /**
     * Count group openings and closings, so the test can check they pair up.
     */
    int begun, ended;
    final List<Shape> links = new ArrayList<>();

    /**
     * Keeps each link area's shape; the link value itself is not used.
     */
    public void accept(Shape shape, IndexedValue link) {
      links.add(shape);
    }

    public void beginGroup() { begun++; }
    /**
     * Text output is dropped; only groups and link areas are checked.
     */
    public void drawText(String str, TextLayout layout, float x, float y) {}
    public void endGroup() { ended++; }
    public void flush() {}
  }

  /** A link wrapped over several lines is clickable on each; text groups open and close in pairs. */
  @Test
  public void wrappedLinkAndTextGroups() throws IOException {
    HSLFTextBox box = slide.createTextBox();
    box.setText("Visit the example site for the whole story");
    // A 200-point-wide box with 28 point text forces the link over several lines.
    box.setAnchor(new Rectangle(100, 100, 200, 300));
    HSLFTextRun run = box.getTextParagraphs().get(0).getTextRuns().get(0);
    run.setFontSize(28.);
    run.createHyperlink().linkToUrl("http://example.com/");
    Sink sink = new Sink();
    // Set before render, so render records into the Sink.
    canvas = sink;
    render();

    assertTrue("link areas " + sink.links.size(), sink.links.size() > 2);
    assertEquals(1, sink.begun);
    assertEquals(1, sink.ended);
  }

  /** Opaque pixels keep their colour, transparent ones take the background; both end opaque. */
  @Test
  public void alphaBlendTable() {
    // Blends against white.
    java.awt.image.LookupTable table = LookupTables.createAlphaBlendTable(Color.white);
    int[] opaque = { 10, 20, 30, 255 }, clear = { 10, 20, 30, 0 };
    assertArrayEquals(new int[] { 10, 20, 30, 255 }, table.lookupPixel(opaque, null));
    // Alpha 0 takes the white background fully, and the passed output array is filled and
    // returned.
    assertArrayEquals(new int[] { 255, 255, 255, 255 }, table.lookupPixel(clear, new int[4]));
    // The lookup leaves the input array untouched.
    assertEquals(0, clear[3]);
  }

  /** Vertical text stretched to a common height still turns each glyph a quarter. */
  @Test
  public void verticalStretchedWordArt() {
    // Properties come from the map through values::get, so keys not put here read as null.
    Map<Integer, Object> values = new HashMap<>();
    values.put(192, "ll");
    values.put(194, 2);
    values.put(195, 12.0);
    values.put(196, 1.0);
    values.put(197, "DejaVu Sans");
    values.put(242, Boolean.TRUE);
    values.put(248, Boolean.TRUE);
    TextLayoutBlock block = new TextLayoutBlock(new ShapeProperties(values::get, null),
        new FontRenderContext(null, true, false), new DefaultFontResolver(new HashMap()));
    Rectangle2D glyph = block.toShapeColumns(1)[0][0][0].getBounds2D();
    // An upright 'l' is taller than wide, so a glyph wider than tall has been turned.
    assertTrue(glyph.toString(), glyph.getWidth() > glyph.getHeight());
  }

  /** Outlined 12 point text is outlined a point away; raised text reports how far it was raised. */
  @Test
  public void outlinedAndRaisedText() {
    // offsets collects the offset of each drawGlyphs call; raised keeps the magnitude passed to
    // adjustBaseline.
    List<Point2D> offsets = new ArrayList<>();
    float[] raised = new float[1];
    GraphicsTarget target = new GraphicsTarget(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics()) {
      public void drawGlyphs(GlyphVector glyphs, float x, float y, Paint paint, Point2D offset) {
        offsets.add(offset);
      }
    };
    TextEffectGraphics g = new TextEffectGraphics(target) {
      protected void adjustBaseline(float magnitude) {
        raised[0] = magnitude;
      }
    };
    g.setFont(new Font("DejaVu Sans", Font.PLAIN, 96));
    // hasOutline is forced to return true, so the outline pass runs.
    g.setPaint(new TextEffectPaint(Color.black, 50, false, Color.gray, 6, false) {
      public boolean hasOutline() {
        return true;
      }
    });
    g.drawString("M", 0, 100);

    // At 96 points the outline sits 8 points away, one twelfth of the size, as 1 point is for 12
    // point text.
    assertEquals(new Point2D.Float(8, 8), offsets.get(0));
    float ascent = g.getFont().getLineMetrics("M", g.getFontRenderContext()).getAscent();
    assertEquals(0.5f * ascent * 1.5f, raised[0], 1e-3);
  }

  /** A turned extrusion keeps its sides facing the viewer, here the top and left; a curved one its front. */
  @Test
  public void extrusionDrawsTheSidesFacingTheViewer() {
    ShapeProperties props = new ShapeProperties(new ValueSource() {
      public Object getValue(int key) {
        switch (key) {
          case 704: return -35.0; // turned about y
          case 705: return -25.0; // and about x
          case 645: return 114300; // depth
          // Keys not listed take the values from DefaultConstants.
          default: return DefaultConstants.getDefaultValue(key);
        }
      }
    }, null);
    List<Rectangle2D> faces = new ArrayList<>();
    GraphicsTarget target = new GraphicsTarget(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()) {
      // Records the bounds of each filled outline, in drawing order.
      public void fillOutline(Shape outline, Paint fill, Paint stroke, Stroke style) {
        faces.add(outline.getBounds2D());
      }
    };
    // The shape renderShape returns is taken as the front face.
    Rectangle2D front = ShadedShapeRenderer.renderShape(target, props, new Rectangle(100, 100, 160, 140)).getBounds2D();
    // The side faces follow the fills of all sides and of the back. The right side, which lies
    // right of the front's centre, faces away and is culled.
    List<Rectangle2D> sides = faces.subList(2, faces.size());
    assertTrue(sides.size() >= 2);
    for (Rectangle2D side : sides) {
      // Each kept side must lie left of the front's centre.
      assertTrue(side.toString(), side.getCenterX() < front.getCenterX());
    }
    // A curved outline keeps its whole front.
    assertTrue(ShadedShapeRenderer.renderShape(target, props, new Ellipse2D.Double(100, 100, 160, 140)).contains(180, 170));
  }
}
