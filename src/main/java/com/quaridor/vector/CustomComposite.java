/*
 * Supplies a Composite whose context visits each pixel of the destination input raster's area. At
 * each pixel it reads one source pixel and one destination pixel as raw data elements and writes
 * whatever the subclass's blendPixels returns into the output raster. The context keeps no state,
 * and dispose does nothing.
 */
package com.quaridor.vector;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public abstract class CustomComposite implements Composite {

  /**
   * Takes one pixel from each side as the data-element arrays of the two color models and returns
   * the element array to store at that pixel.
   */
  protected abstract Object blendPixels(ColorModel srcColorModel, ColorModel dstColorModel, Object src, Object dst);

  public CompositeContext createContext(
      final ColorModel srcColorModel,
      final ColorModel dstColorModel,
      RenderingHints hints
  ) {
    return new CompositeContext() {
      public void dispose() {
      }

      public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // blends pixel by pixel through blendPixels
        final int
            x = dstIn.getMinX(),
            y = dstIn.getMinY(),
            w = dstIn.getWidth(),
            h = dstIn.getHeight();
        // Passing null makes each raster allocate an array of its own transfer type; both arrays
        // are then refilled and reused for every pixel of the loop.
        Object srcDataElements = src.getDataElements(x, y, 1, 1, null);
        Object dstDataElements = dstOut.getDataElements(x, y, 1, 1, null);
        for (int i_y = y, yTo = y + h; i_y < yTo; i_y++) {
          for (int i_x = x, xTo = x + w; i_x < xTo; i_x++) {
            src.getDataElements(i_x, i_y, srcDataElements);
            dstIn.getDataElements(i_x, i_y, dstDataElements);

            Object blendDataElements = blendPixels(srcColorModel, dstColorModel, srcDataElements, dstDataElements);
            dstOut.setDataElements(i_x, i_y, blendDataElements);
          }
        }
      }
    };
  }
}
