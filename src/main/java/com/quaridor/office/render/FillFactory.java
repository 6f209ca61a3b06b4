/*
 * Turns shape fill properties into Paint, Drawable and AlphaComposite objects for drawing.
 * createPaint dispatches on the fill type in property 384. Types 1 to 3 are picture fills built
 * from a FillSource, chosen by index from the caller's sources list. Types 4 to 7 are gradients,
 * whose stops come from buildGradientStops. createFill wraps a source drawable with the layout
 * matrix and lookup-table colour filters, and replays metafile sources into a recorded snapshot.
 * The methods are static, and their only shared state is the fixed rendering hints used when such
 * a snapshot needs rasterizing.
 */
package com.quaridor.office.render;

import com.quaridor.image.BufferedImageSource;
import com.quaridor.image.CachedImage;
import com.quaridor.image.ImageOps;
import com.quaridor.image.BaseImage;
import com.quaridor.image.LazyImage;
import com.quaridor.image.LookupTableUtils;
import com.quaridor.io.DataSource;
import com.quaridor.metafile.render.MetafileDrawable;
import com.quaridor.office.FillSource;
import com.quaridor.office.ShapeProperties;
import com.quaridor.vector.PatternPaint;
import com.quaridor.vector.Drawable;
import com.quaridor.vector.FillPainter;
import com.quaridor.vector.GradientPaintBuilder;
import com.quaridor.vector.HintedPainter;
import com.quaridor.vector.ImagePainter;
import com.quaridor.vector.LookupTableFilter;
import com.quaridor.vector.RadialPaint;
import com.quaridor.vector.MultiGradientPaint;
import com.quaridor.vector.DrawCommandRecorder;
import com.quaridor.vector.RectangleLayout;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.TexturePattern;
import com.quaridor.vector.TransformedDrawable;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.LookupTable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FillFactory {
  /**
   * Nearest-neighbour interpolation with antialiasing off; createFill applies these through
   * HintedPainter only when a recorded metafile fill reports that it needs rasterizing.
   */
  private static final RenderingHints renderingHints = new RenderingHints(null);

  static {
    renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  private FillFactory() {}

  //
  // Gradient Fills
  //

  private static class GradientStops {
    /**
     * Parallel arrays with one entry per stop: positions[i], in 0..1, goes with colors[i].
     */
    public float[] positions;
    public Color[] colors;

    GradientStops(float[] positions, Color[] colors) {
      this.positions = positions;
      this.colors = colors;
    }
  }

  /** Builds a radial paint around a fixed centre with an optional transform. */
  private static class PivotPaint extends GradientPaintBuilder {
    private final Point2D center;
    private final float radius;
    /**
     * Starts equal to center, and nothing here reassigns it, so the built paint has its focus at
     * the centre.
     */
    private Point2D focus;

    PivotPaint(float[] positions, Color[] colors, Point2D origin, float radius) {
      super(positions, colors);
      center = origin;
      focus = origin;
      this.radius = radius;
    }

    public PivotPaint setAntialias(boolean antialias) {
      this.antialias = antialias;
      return this;
    }

    public PivotPaint setTransform(AffineTransform transform) {
      // Copies the argument, so later changes to the caller's transform do not reach the built
      // paint.
      this.transform = new AffineTransform(transform);
      return this;
    }

    public RadialPaint build() {
      return new RadialPaint(center, radius, focus, cycleMethod, colorSpace, fractions, colors, transform, antialias);
    }
  }

  /**
   * Returns null if any stop colour cannot be resolved; createPaint then returns null for the
   * gradient.
   */
  private static GradientStops buildGradientStops(ShapeProperties sp) {
    float startAlpha = sp.getFloat(386);
    float stopAlpha = sp.getFloat(388);

    // Property 407 holds colour/position int pairs, with positions in 16.16 fixed point (0x10000
    // is 1.0). Without it, two stops are built: colour 385 at 0 and colour 387 at 1. With it, the
    // start and stop alpha values swap roles.
    int[] array = (int[]) sp.getValue(407);
    if (array == null) {
      array = new int[]{ ((Number) sp.getValue(385)).intValue(), 0, ((Number) sp.getValue(387)).intValue(), 0x10000 };
    } else {
      float temp = startAlpha;
      startAlpha = stopAlpha;
      stopAlpha = temp;
    }

    List stops = new ArrayList();
    for (int i = 0; i < array.length; i += 2) {
      Color c = sp.toColor(array[i]);
      if (c == null) {
        return null;
      }
      float position = array[i + 1] / (float) 0x10000;
      // Alpha is interpolated linearly by position, e.g. startAlpha 1, stopAlpha 0 and position
      // 0.25 give (int)(255 * 0.75) = 191.
      int alpha = (int) (255 * (startAlpha + (stopAlpha - startAlpha) * position));
      // Keeps the colour's RGB bits and replaces its alpha byte with the interpolated value.
      int rgb = c.getRGB() & 0xFFFFFF | (alpha <<24);
      c = new Color(rgb, true);

      stops.add(new GradientStop(position, c));
    }

    // Orientation algorithm:

    int fillType = sp.getInt(384);
    // Fill types other than 5 and 6 flip the stops when property 395, which the linear branch of
    // createPaint reads as the angle, is nonzero.
    if (fillType != 5 && fillType != 6 && sp.getDouble(395) != 0) {
      reverseStops(stops);
    }

    int direction = sp.getInt(396);
    // Folds direction into -100..100 in steps of 200, e.g. 250 becomes 50 and -150 becomes 50.
    while (direction < -100) {
      direction += 200;
    }
    while (direction > 100) {
      direction -= 200;
    }
    // A direction that is not a multiple of 100 mirrors the gradient. For example, direction 50
    // with stops A@0, B@1 squeezes them into 0..0.5 and appends a reversed copy over 0.5..1,
    // giving A, B, B, A. A negative direction puts the reversed copy first instead.
    if (Math.abs(direction) % 100 != 0) {
      float splitAt = direction / 100f;
      List s2 = copyStops(stops);
      reverseStops(s2);
      if (direction > 0) {
        scaleStops(stops, 0, splitAt);
        scaleStops(s2, splitAt, 1.0f);
        stops.addAll(s2);
      } else {
        scaleStops(s2, 0, 1.0f + splitAt);
        scaleStops(stops, 1.0f + splitAt, 1.0f);
        stops.addAll(0, s2);
      }
    } else if (direction == 0) {
      // Direction 0 reverses the stops, while 100 and -100 keep their order.
      reverseStops(stops);
    }

    float[] pos = new float[stops.size()];
    Color[] col = new Color[stops.size()];
    for (int i = 0; i < stops.size(); i++) {
      GradientStop stop = (GradientStop) stops.get(i);
      pos[i] = stop.position;
      col[i] = stop.stopColor;
    }
    return new GradientStops(pos, col);
  }

  /**
   * Maps each position linearly from 0..1 onto from..to in place, e.g. 0.5 with from 0.5 and to 1
   * becomes 0.75.
   */
  private static void scaleStops(List stops, float from, float to) {
    float distance = to - from;
    for (int i = 0; i < stops.size(); i++) {
      GradientStop stop = (GradientStop) stops.get(i);
      stop.position = from + stop.position * distance;
    }
  }

  /**
   * A deep copy is needed because scaleStops and reverseStops mutate GradientStop objects in
   * place, and the mirrored half must not share them with the original list.
   */
  private static List copyStops(List stops) {
    List copy = new ArrayList(stops.size());
    for (Iterator i = stops.iterator(); i.hasNext();) {
      GradientStop stop = (GradientStop) i.next();
      copy.add(new GradientStop(stop.position, stop.stopColor));
    }
    return copy;
  }

  /**
   * Reverses the order and mirrors each position p to 1 - p, so ascending positions stay
   * ascending.
   */
  private static void reverseStops(List stops) {
    Collections.reverse(stops);
    for (Iterator i = stops.iterator(); i.hasNext();) {
      GradientStop stop = (GradientStop) i.next();
      stop.position = 1.0f - stop.position;
    }
  }

  //
  // Common properties
  //

  public static boolean isBitmapTiled(ShapeProperties sp) {
    // Only fill type 6 can be tiled, and only when property 382 is set.
    return sp.getInt(384) == 6 && sp.getBoolean(382);
  }

  public static boolean hasTransparency(ShapeProperties sp) {
    // Type 1 never reports transparency and type 6 always does; every other type follows property
    // 442.
    switch (sp.getInt(384))  {
      case 1: return false;
      case 6: return true;
      default: return sp.getBoolean(442);
    }
  }

  //
  // Interpreter helpers
  //

  public static RectangleLayout readMatrix(ShapeProperties sp) {
    double dx1 = sp.getDouble(256);
    double dy1 = sp.getDouble(257);
    double dx2 = sp.getDouble(258);
    double dy2 = sp.getDouble(259);
    // Returns null when all four offsets are zero, which makes createFill skip the
    // TransformedDrawable wrap.
    return dx1 == 0.0 && dy1 == 0.0 && dx2 == 0.0 && dy2 == 0.0 ? null : new RectangleLayout(dx1, dy1, dx2, dy2);
  }

  //
  // Renderer helpers
  //

  public static Drawable createFill(ShapeProperties sp, Rectangle2D bounds, List sources, Map hints) {
    // The source index from property 260 also names the recorded snapshot, e.g. index 3 gives
    // "p3".
    int si = sp.getInt(260);
    FillSource fp = (FillSource) sources.get(si);
    Drawable source = createSource(fp, hints, false);

    // Tested before any wrapping, because the wrappers below hide the MetafileDrawable type.
    boolean temp = source instanceof MetafileDrawable;
    // The crossed-rectangle placeholder gets no transform and no colour filters.
    if (!(source instanceof CrossRectPainter)) {
      RectangleLayout matrix = readMatrix(sp);
      if (matrix != null) {
        source = new TransformedDrawable(source, matrix);
      }
      // Tables are combined in the order they are added: colour key, then contrast/brightness,
      // then grayscale, then threshold.
      List filters = new ArrayList();
      Color rgb = sp.getColor(263);
      float bri = sp.getFloat(265);
      float con = sp.getFloat(264);
      if (rgb != null) {
        filters.add(LookupTables.createColorKeyTable(rgb));
      }
      // Skipped at the neutral values, brightness 0 and contrast 1.
      if (bri != 0.0f || con != 1.0f) {
        filters.add(LookupTables.createContrastTable(con, bri));
      }
      if (sp.getBoolean(317)) {
        filters.add(LookupTables.getGrayscaleTable());
      }
      if (sp.getBoolean(318)) {
        filters.add(LookupTables.getThresholdTable());
      }
      if (filters.size() > 0) {
        LookupTable[] luts = (LookupTable[]) filters.toArray(new LookupTable[filters.size()]);
        LookupTable lut = LookupTableUtils.combineBands(luts, new Integer(4));
        source = new LookupTableFilter(source, lut);
      }
    }
    // Precompile the metafile drawable.
    if (temp) {
      // Replays the metafile once into a recorder over the bounds, with text antialiasing on, and
      // replaces the source with the snapshot. If the recording needs rasterizing, the snapshot is
      // wrapped with the nearest-neighbour hints and a FillPainter using fully transparent white.
      DrawCommandRecorder dc = new DrawCommandRecorder();
      dc.beginRecording(bounds);
      dc.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      source.render(dc, bounds);
      source = dc.snapshot("p" + si);
      if (dc.getNeedsRaster()) {
        source = new HintedPainter(source, renderingHints);
        source = new FillPainter(source, new Color(0xFFFFFF, true));
      }
    }
    return source;
  }

  /**
   * Formats 2 to 4 become metafile drawables and 5 to 7 become image painters; any other format
   * gets the crossed-rectangle placeholder. enableCaching selects CachedImage rather than
   * LazyImage.
   */
  public static Drawable createSource(FillSource fs, Map hints, boolean enableCaching) {
    switch (fs.getFormat()) {
      case 2:
      case 3:
      case 4: {
        return new MetafileDrawable(fs.getStream(), hints);
      }
      case 5:
      case 6:
      case 7: {
        return new ImagePainter(createBitmap(fs, enableCaching));
      }
    }
    return CrossRectPainter.getInstance();
  }

  /**
   * Formats 5, 6 and 7 map to recode values 0, 2 and 3; any other format throws
   * IllegalArgumentException.
   */
  private static BaseImage createBitmap(FillSource fs, boolean weakRef) {
    DataSource ds = fs.getStream();
    int recode;
    switch (fs.getFormat()) {
      case 5: recode = 0; break;
      case 6: recode = 2; break;
      case 7: recode = 3; break;
      default: throw new IllegalArgumentException(fs.getFormat() + " is not a bitmap");
    }
    return weakRef ? new CachedImage(ds, recode) : new LazyImage(ds, recode);
  }

  /**
   * Picture fill types 1 to 3 with source index 0 fall back to colour 385, as do unlisted types.
   * Gradients return null if a stop colour is missing.
   */
  public static Paint createPaint(ShapeProperties sp, Shape shape, int pathVerb, List sources, Map hints) {
    Rectangle2D bounds = shape.getBounds2D();
    int fillType = sp.getInt(384);
    // Source index 0 means no picture, so pattern, texture and picture fills use the solid colour.
    if (fillType >= 1 && fillType <= 3 && sp.getInt(390) == 0) {
      return sp.getColor(385);
    }
    switch (fillType) {
      case 1:
      case 2: {
        FillSource fp = (FillSource) sources.get(sp.getInt(390));
        Rectangle2D pb = fillType == 3 ? bounds : imageBounds(sp, fp);
        Color start = null, stop = null;
        // Only type 1 passes two colours; createPaintForKind uses them to recolour bilevel
        // bitmaps.
        if (fillType == 1) {
          start = sp.getColor(385);
          stop = sp.getColor(387);
        }
        return createPaintForKind(sp, fp, pb, start, stop, hints);
      }
      case 3: {
        FillSource fp = (FillSource) sources.get(sp.getInt(390));
        Rectangle2D pb = fillType == 3 ? bounds : imageBounds(sp, fp);
        Color start = null, stop = null;
        if (fillType == 1) {
          start = sp.getColor(385);
          stop = sp.getColor(387);
        }
        return createPaintForKind(sp, fp, pb, start, stop, hints);
      }
      case 4:
      case 5:
      case 6:
      case 7: {
        // gradients
        GradientStops stops = buildGradientStops(sp);
        if (stops == null) {
          return null;
        }
        switch (fillType) {
          case 4:
          case 7: {
            // The angle is read in whole degrees from property 395. If the computed endpoints
            // coincide, plain green is returned instead of a gradient.
            double angle = sp.getInt(395);
            angle = Math.toRadians(angle);
            Point2D p1 = new Point2D.Double();
            Point2D p2 = new Point2D.Double();
            ShapeUtils.gradientEndpoints(bounds, angle, p1, p2);
            if (p1.equals(p2)) {
              return Color.green;
            }
            return ShapeUtils.linearGradient(p1, p2, stops.positions, stops.colors, true);
          }
          default: {
            // Type 6 centres the gradient on the bounds. Type 5 anchors it at a corner: properties
            // 397 and 398 select the max edge when they equal 1.0 and the min edge otherwise. The
            // shape itself serves as the focus ring only for tiled type 6.
            boolean roundMode = fillType == 6;
            boolean tileMode = sp.getBoolean(382);
            Shape focusRing = roundMode && tileMode ? shape : bounds;
            Point2D origin = roundMode ? new Point2D.Double(bounds.getCenterX(), bounds.getCenterY())
                : new Point2D.Double(sp.getDouble(397) == 1.0 ? bounds.getMaxX() : bounds.getMinX(), sp.getDouble(398) == 1.0 ? bounds.getMaxY() : bounds.getMinY());

            // For path verbs 3, 96, 120, 123 and 124, a type 6 gradient becomes an ellipse. The
            // radius is half the height, stretched horizontally about the centre by
            // halfWidth/halfHeight, e.g. bounds 200 by 100 give radius 50 and scale 2.
            switch (pathVerb) {
              case 3: case 96: case 120: case 123: case 124: {
                if (roundMode) {
                  float minorDia = (float) (origin.getY() - bounds.getMinY());
                  float majorDia = (float) (origin.getX() - bounds.getMinX());
                  PivotPaint b = new PivotPaint(stops.positions, stops.colors, origin, minorDia);
                  b = b.setTransform(ShapeUtils.scaleAbout(majorDia / minorDia, 1.0, origin.getX(), origin.getY()));
                  b = b.setAntialias(true);
                  return b.build();
                }
                break;
              }
            }

            return new MultiGradientPaint(focusRing, origin, stops.positions, stops.colors);
          }
        }
      }
    }
    return sp.getColor(385);
  }

  /**
   * Mirrors the picture branch of createPaint but reads properties 448 to 453; source index 0 or
   * any other type gives colour 448.
   */
  public static Paint createPaintFromList(ShapeProperties sp, List sources, Map hints) {
    int fillType = sp.getInt(452);
    switch (fillType) {
      case 1:
      case 2: {
        int pi = sp.getInt(453);
        if (pi == 0) {
          break;
        }
        FillSource fp = (FillSource) sources.get(pi);
        Rectangle2D pb = imageBounds(sp, fp);
        Color start = null, stop = null;
        if (fillType == 1) {
          start = sp.getColor(448);
          stop = sp.getColor(450);
        }
        return createPaintForKind(sp, fp, pb, start, stop, hints);
      }
    }
    return sp.getColor(448);
  }

  /**
   * Gradient types 4 to 7 already carry alpha in their stop colours, so they use plain SrcOver;
   * all other types take alpha from property 386.
   */
  public static AlphaComposite createComposite(ShapeProperties sp) {
    switch (sp.getInt(384)) {
      default: return createAlphaComposite(sp, 386);
      case 4:
      case 5:
      case 6:
      case 7: return AlphaComposite.SrcOver;
    }
  }

  public static AlphaComposite createAlphaComposite(ShapeProperties sp, int fillPropertyId) {
    float alpha = sp.getFloat(fillPropertyId);
    return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
  }

  private static Rectangle2D imageBounds(ShapeProperties sp, FillSource fp) {
    int w = sp.getInt(393);
    int h = sp.getInt(394);
    // An explicit nonzero size wins; otherwise the source size in EMU is divided by 1587.5. A
    // bitmap (formats 5 to 7) gives its size in pixels, 9525 EMU each at 96 dpi. If the size
    // cannot be read, a 10 by 10 rectangle is used.
    if (w != 0 && h != 0) {
      return new Rectangle(0, 0, w, h);
    }
    try {
      Dimension size = fp.getImageSize();
      // For example, a 96 pixel wide bitmap gives 96 * 9525 / 1587.5 = 576.
      double emu = fp.getFormat() >= 5 ? 9525 : 1;
      return new Rectangle2D.Double(0, 0, size.width * emu / 1587.5, size.height * emu / 1587.5);
    } catch (IOException e) {
      // The read error is printed, not rethrown, and the fallback size is used.
      e.printStackTrace();
      return new Rectangle2D.Double(0, 0, 10, 10);
    }
  }

  /**
   * Always loads an uncached LazyImage. It throws IllegalArgumentException unless the source is a
   * bitmap (formats 5 to 7).
   */
  public static ImageFilterPair createTiledImage(ShapeProperties sp, List sources) {
    FillSource fp = (FillSource) sources.get(sp.getInt(390));
    BaseImage image = createBitmap(fp, false);
    BufferedImageOp filter = createImageOp(sp, fp, image);
    return new ImageFilterPair(image, filter);
  }

  //
  // Helpers
  //

  private static Paint createPaintForKind(ShapeProperties sp, FillSource fs, Rectangle2D r, Color f, Color b, Map hints) {
    switch (fs.getFormat()) {
      case 2:
      case 3:
      case 4: {
        // Metafile patterns are rasterized on white at one sixth of the target size, e.g. bounds
        // 600 by 300 give a 100 by 50 image.
        Dimension size = new Dimension((int) (r.getWidth() / 6), (int) (r.getHeight() / 6));
        Drawable icon = new MetafileDrawable(fs.getStream(), hints);
        BaseImage image = FillPainter.rasterize(icon, Color.white, size);
        return new TexturePattern(image, null, r);
      }
      default: {
        BaseImage image = createBitmap(fs, false);
        if (f != null) {       // two-colour fills only recolour bilevel images
          BufferedImage i2 = image.getImage();
          if (i2.getType() == BufferedImage.TYPE_BYTE_BINARY) {
            i2 = ImageOps.colorize(i2, f, b);
            image = new BufferedImageSource(i2, ImageOps.hasTransparency(image));
          }
        }
        BufferedImageOp filter = createImageOp(sp, fs, image);
        // Two-colour fills become a PatternPaint, which takes no rectangle; all others are
        // texture-tiled over r.
        if (f != null) {
          return new PatternPaint(image, filter);
        }
        return new TexturePattern(image, filter, r);
      }
    }
  }

  /**
   * Returns null when no table applies. Transparent format 6 images are blended onto white first.
   * A colour in property 282 adds grayscale followed by a mapping to that colour. All tables
   * become one LookupOp.
   */
  private static BufferedImageOp createImageOp(ShapeProperties sp, FillSource fs, BaseImage image) {
    List filters = new ArrayList();
    if (fs.getFormat() == 6 && image.getTransparency() != Transparency.OPAQUE) {
      filters.add(LookupTables.createAlphaBlendTable(Color.white));
    }
    Color toggle = sp.getColor(282);
    if (toggle != null) {
      filters.add(LookupTables.getGrayscaleTable());
      filters.add(LookupTables.createColorTable(toggle));
    }
    if (filters.isEmpty()) {
      return null;
    }
    LookupTable[] luts = (LookupTable[]) filters.toArray(new LookupTable[filters.size()]);
    LookupTable lut = LookupTableUtils.combine(luts);
    return new LookupOp(lut, null);
  }

}
