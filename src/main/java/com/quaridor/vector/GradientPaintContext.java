package com.quaridor.vector;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;

/**
 * Base of the multi-stop gradient contexts. It holds the device-to-user transform and the colour
 * tables; subclasses compute gradient positions and fill rows of ARGB pixels in fillRow.
 */
public abstract class GradientPaintContext implements PaintContext {
  /** Entries in each band table, indexed 0..255 across the band. */
  protected static final int BAND_SIZE = 256;
  /**
   * Caps the table size. Beyond it, each colour walks the band tables instead. E.g. a narrowest
   * band of 0.1 needs 2560 entries and gets a table, while 0.05 needs 5120 and does not.
   */
  private static final int MAX_TABLE_SIZE = 5000;

  /**
   * Device to user transform, in the order of AffineTransform.getMatrix: a user coordinate is
   * ux = m00 * x + m10 * y + translateX, uy = m01 * x + m11 * y + translateY.
   */
  protected float m00, m01, m10, m11, translateX, translateY;

  /** Stop positions, from 0 to 1. */
  protected float[] stops;
  /** Number of bands, the intervals between stops. */
  protected int bandCount;
  /** Width of each band. */
  protected float[] bandSizes;
  /** One colour table of BAND_SIZE entries per band. */
  protected int[][] bands;
  /**
   * Set when one evenly spaced table of tableSize + 1 entries (0..1) holds the whole gradient;
   * not set when a band is too narrow for it.
   */
  protected boolean useTable;
  protected int[] table;
  protected int tableSize;
  /** ARGB colours at 0 and 1. */
  protected int startColor, endColor;
  protected CycleMethodType cycleMethod;

  private final ColorModel model = ColorModel.getRGBdefault();
  private WritableRaster saved;

  protected GradientPaintContext(ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds,
                                 AffineTransform userToDevice, RenderingHints hints, float[] fractions,
                                 Color[] colors, CycleMethodType cycleMethod, ColorSpaceType colorSpace,
                                 boolean antialias) throws NoninvertibleTransformException {
    double[] m = new double[6];
    // Inverted once here, so fillRow maps each device pixel back to user space. A singular
    // userToDevice throws NoninvertibleTransformException.
    userToDevice.createInverse().getMatrix(m);
    m00 = (float) m[0];
    m01 = (float) m[1];
    m10 = (float) m[2];
    m11 = (float) m[3];
    translateX = (float) m[4];
    translateY = (float) m[5];
    this.cycleMethod = cycleMethod;

    // stops are extended to start at 0 and end at 1 with the end colours
    int n = fractions.length;
    // fractions must be non-empty and ascending. E.g. fractions 0.2, 0.8 give stops 0, 0.2, 0.8, 1
    // with colours c0, c0, c1, c1, so both ends hold a flat colour.
    int head = fractions[0] > 0 ? 1 : 0;
    int tail = fractions[n - 1] < 1 ? 1 : 0;
    stops = new float[n + head + tail];
    Color[] c = new Color[stops.length];
    System.arraycopy(fractions, 0, stops, head, n);
    System.arraycopy(colors, 0, c, head, n);
    c[0] = colors[0];
    c[c.length - 1] = colors[n - 1];
    // stops[0] stays 0 from array initialisation when head is 1. The last stop is always set to 1,
    // which also clamps a last fraction above 1.
    stops[stops.length - 1] = 1;

    boolean linear = colorSpace == ColorSpaceType.LINEAR_RGB;
    bandCount = stops.length - 1;
    bandSizes = new float[bandCount];
    bands = new int[bandCount][BAND_SIZE];
    // 1 is the widest a band can be when stops ascend within 0 to 1.
    float narrowest = 1;
    for (int b = 0; b < bandCount; b++) {
      // Two equal stops give a zero-width band. narrowest then becomes 0 and no table is built.
      bandSizes[b] = stops[b + 1] - stops[b];
      narrowest = Math.min(narrowest, bandSizes[b]);
      for (int i = 0; i < BAND_SIZE; i++) {
        // Entry i sits at i/255 across the band, so entry 0 holds the band's first colour and
        // entry 255 its second.
        bands[b][i] = mix(c[b], c[b + 1], i / (float) (BAND_SIZE - 1), linear);
      }
    }
    startColor = c[0].getRGB();
    endColor = c[c.length - 1].getRGB();

    // one table fine enough that the narrowest band still gets BAND_SIZE entries
    useTable = narrowest > 0 && BAND_SIZE / narrowest <= MAX_TABLE_SIZE;
    if (useTable) {
      // E.g. narrowest 0.3 gives ceil(853.33) = 854 intervals, so the table has 855 entries.
      tableSize = (int) Math.ceil(BAND_SIZE / narrowest);
      table = new int[tableSize + 1];
      for (int i = 0; i <= tableSize; i++) {
        // Filled through lookup, so table and band tables agree at every sample point.
        table[i] = lookup(i / (float) tableSize);
      }
    }
  }

  /**
   * Mixes a and b, 0 giving a; in linear RGB the colour channels are mixed as light intensities.
   */
  static int mix(Color a, Color b, float t, boolean linear) {
    int[] ca = { a.getAlpha(), a.getRed(), a.getGreen(), a.getBlue() };
    int[] cb = { b.getAlpha(), b.getRed(), b.getGreen(), b.getBlue() };
    int rgb = 0;
    for (int i = 0; i < 4; i++) {
      double v;
      if (linear && i > 0) {
        // Converts to linear with a 2.2 power, mixes, then converts back. Alpha, at i 0, is always
        // mixed straight. E.g. 0 and 255 at t 0.5 give 128 straight but 186 in linear RGB.
        double la = Math.pow(ca[i] / 255.0, 2.2);
        v = 255 * Math.pow(la + (Math.pow(cb[i] / 255.0, 2.2) - la) * t, 1 / 2.2);
      } else {
        v = ca[i] + (cb[i] - ca[i]) * t;
      }
      // Channels are shifted in as alpha, red, green, blue, each rounded to 0 to 255, giving
      // packed ARGB.
      rgb = (rgb << 8) | (int) Math.round(v);
    }
    return rgb;
  }

  /**
   * Colour at pos in 0..1 from the band tables.
   */
  private int lookup(float pos) {
    int band = 0;
    // Stops at the first band whose upper stop is above pos. pos at or past the last stop, or NaN,
    // falls into the last band.
    while (band < bandCount - 1 && !(pos < stops[band + 1])) {
      band++;
    }
    // A zero-width band takes its second colour, which avoids dividing by zero.
    if (bandSizes[band] == 0) {
      return bands[band][BAND_SIZE - 1];
    }
    // Adding 0.5 rounds to the nearest entry, e.g. pos 0.5 in band 0.4 to 0.6 gives index 128. The
    // clamp covers pos outside the band at either end.
    int i = (int) ((pos - stops[band]) * (BAND_SIZE - 1) / bandSizes[band] + 0.5f);
    return bands[band][Math.max(0, Math.min(BAND_SIZE - 1, i))];
  }

  /**
   * Colour at a gradient position, after the cycle method maps it into 0..1.
   */
  protected int colorAt(float pos) {
    switch (cycleMethod) {
      case REPEAT:
        // Keeps the fraction, e.g. 1.3 and -0.7 both give 0.3.
        pos -= (float) Math.floor(pos);
        break;
      case REFLECT:
        pos = Math.abs(pos);
        int part = (int) pos;
        pos -= part;
        // Odd periods run backwards, e.g. 1.3 gives 0.7 and 2.3 gives 0.3.
        if ((part & 1) == 1) {
          pos = 1 - pos;
        }
        break;
      default:
        if (pos <= 0) {
          return startColor;
        } else if (pos >= 1) {
          return endColor;
        }
    }
    // pos is within 0 to 1 here: REPEAT stays below 1 and REFLECT reaches at most 1. So the
    // rounded index is at most tableSize, the last entry.
    return useTable ? table[(int) (pos * tableSize + 0.5f)] : lookup(pos);
  }

  /**
   * Colour averaged over a pixel that spans delta in gradient position, which smooths the jump
   * where a repeated gradient starts over.
   */
  protected int colorAtQuality(float pos, float delta) {
    int a = 0, r = 0, g = 0, b = 0;
    for (int i = 0; i < 4; i++) {
      // Samples at -3/8, -1/8, 1/8 and 3/8 of delta around pos.
      int c = colorAt(pos + delta * ((i + 0.5f) / 4 - 0.5f));
      // The unsigned shift keeps alpha positive. A signed shift would make alpha above 127
      // negative.
      a += c >>> 24;
      r += (c >> 16) & 0xFF;
      g += (c >> 8) & 0xFF;
      b += c & 0xFF;
    }
    // Adding 2 rounds each average to nearest. The alpha sum is at most 1020, so its average stays
    // within 255 and fits the top byte.
    return ((a + 2) / 4) << 24 | ((r + 2) / 4) << 16 | ((g + 2) / 4) << 8 | (b + 2) / 4;
  }

  /**
   * Fills h rows of w ARGB pixels for the device area at x, y: data from offset, skipping adjust
   * entries after each row.
   */
  protected abstract void fillRow(int[] data, int offset, int adjust, int x, int y, int w, int h);

  public Raster getRaster(int x, int y, int w, int h) {
    WritableRaster raster = saved;
    // Reuses the last raster when the size matches. Each call then overwrites what the previous
    // call returned, so a raster must be used before the next call.
    if (raster == null || raster.getWidth() != w || raster.getHeight() != h) {
      raster = model.createCompatibleWritableRaster(w, h);
      saved = raster;
    }
    int[] data = ((DataBufferInt) raster.getDataBuffer()).getData();
    // adjust is stride minus w. It is zero when rows are packed tightly.
    int stride = ((SinglePixelPackedSampleModel) raster.getSampleModel()).getScanlineStride();
    fillRow(data, 0, stride - w, x, y, w, h);
    return raster;
  }

  public ColorModel getColorModel() {
    return model;
  }

  public void dispose() {
    // Drops the cached raster, so a later getRaster makes a new one.
    saved = null;
  }

  /**
   * OPAQUE when every colour is, TRANSLUCENT otherwise.
   */
  static int transparency(Color[] colors) {
    // An empty array gives OPAQUE.
    for (int i = 0; i < colors.length; i++) {
      if (colors[i].getAlpha() != 0xFF) {
        return Transparency.TRANSLUCENT;
      }
    }
    return Transparency.OPAQUE;
  }
}
