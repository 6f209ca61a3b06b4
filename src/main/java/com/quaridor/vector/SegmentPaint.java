/*
 * Shades one triangle by a gradient position. The corner positions go to TrianglePaint as 16.16
 * fixed point, and createTriangleContext receives, for each row of r, a pixel span from left to
 * right with positions leftColor and rightColor at its ends. getRaster interpolates the position
 * along the row and looks it up in a table of 1025 colours built once from the stops.
 */
package com.quaridor.vector;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A gradient over one triangle. Each corner carries a gradient position; positions are
 * interpolated across the triangle and looked up in the stop colours.
 */
public class SegmentPaint extends TrianglePaint {
  /** Positions travel through TrianglePaint as 16.16 fixed point ints. */
  private static final int ONE = 0x10000;
  private static final int TABLE_SIZE = 1024;

  private final int[] table = new int[TABLE_SIZE + 1];

  public SegmentPaint(Point2D a, Point2D b, Point2D c, float posA, float posB, float posC,
                      float[] fractions, Color[] colors) {
    super(a, b, c, (int) (posA * ONE), (int) (posB * ONE), (int) (posC * ONE));
    int stop = 0;
    for (int i = 0; i <= TABLE_SIZE; i++) {
      float pos = i / (float) TABLE_SIZE;
      // stop counts the fractions at or below pos and only grows, so the fractions must ascend.
      while (stop < fractions.length && fractions[stop] <= pos) {
        stop++;
      }
      if (stop == 0) {
        table[i] = colors[0].getRGB();
      } else if (stop == fractions.length) {
        table[i] = colors[fractions.length - 1].getRGB();
      } else {
        // E.g. with fractions {0, 0.5, 1}, i = 256 gives pos 0.25, stop 1 and t 0.5, halfway
        // between colours 0 and 1.
        float t = (pos - fractions[stop - 1]) / (fractions[stop] - fractions[stop - 1]);
        table[i] = GradientPaintContext.mix(colors[stop - 1], colors[stop], t, false);
      }
    }
  }

  protected int mixColor(int ai, int bi, double ratio) {
    // Positions mix as plain fixed-point numbers, not as colours; the cast truncates toward zero.
    return (int) (ai + (bi - ai) * ratio);
  }

  protected PaintContext createTriangleContext(final Rectangle r, final int[] left, final int[] right,
                                               final int[] leftColor, final int[] rightColor) {
    return new HitTestContext() {
      private final ColorModel model = ColorModel.getRGBdefault();

      public boolean isInside(int x, int y, int w, int h) {
        for (int yy = Math.max(y, r.y), end = Math.min(y + h, r.y + r.height); yy < end; yy++) {
          int i = yy - r.y;
          // A row counts only when its span is non-empty and overlaps x to x + w.
          if (left[i] < right[i] && left[i] < x + w && right[i] > x) {
            return true;
          }
        }
        return false;
      }

      public Raster getRaster(int x, int y, int w, int h) {
        WritableRaster raster = model.createCompatibleWritableRaster(w, h);
        int[] data = ((DataBufferInt) raster.getDataBuffer()).getData();
        for (int yy = Math.max(y, r.y), end = Math.min(y + h, r.y + r.height); yy < end; yy++) {
          int i = yy - r.y;
          // right is exclusive; the last pixel of the span takes the right position
          int span = right[i] - 1 - left[i];
          for (int xx = Math.max(x, left[i]), xEnd = Math.min(x + w, right[i]); xx < xEnd; xx++) {
            // A one-pixel span takes leftColor, avoiding a division by zero; long keeps the
            // product from overflowing an int.
            long pos = span <= 0 ? leftColor[i]
                : leftColor[i] + (long) (rightColor[i] - leftColor[i]) * (xx - left[i]) / span;
            // Converts 16.16 to a table index: position 32768 (0.5) gives 512. The clamp below
            // keeps positions outside 0 to 1 on the end colours.
            int index = (int) (pos * TABLE_SIZE / ONE);
            data[(yy - y) * w + xx - x] = table[Math.max(0, Math.min(TABLE_SIZE, index))];
          }
        }
        return raster;
      }

      public ColorModel getColorModel() {
        return model;
      }

      public void dispose() {
      }
    };
  }
}
