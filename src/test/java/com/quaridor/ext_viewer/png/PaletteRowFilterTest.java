/*
 * Tests PaletteRowFilter and RegionClipper writing pixels into a two-pixel gray and alpha raster.
 * target adapts a WritableRaster to PixelWriter, the clipper drops pixels outside its rectangle
 * and shifts the rest by the rectangle's x, and the filter maps palette indexes to gray values and
 * makes the transparent index clear.
 */
package com.quaridor.ext_viewer.png;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import org.junit.Test;

public class PaletteRowFilterTest {
    /** Stores pixels in a gray + alpha raster. */
    private static PixelWriter target(final WritableRaster raster) {
        return new PixelWriter() {
            public void writeSpan(int startX, int row, int width, int[] pixels) {
                raster.setPixels(startX, row, width, 1, pixels);
            }

            public void writePixels(int x, int y, int[] pixels) {
                raster.setPixel(x, y, pixels);
            }

            public WritableRaster getRaster() {
                return raster;
            }

            public int getMinX() {
                return 0;
            }
        };
    }

    @Test
    public void transparentColourAndRegionClipping() {
        // Byte raster two wide and one high, with a gray band and an alpha band.
        WritableRaster out = Raster.createBandedRaster(0, 2, 1, 2, null);
        short[] palette = new short[256];
        // Index i maps to 255 - i, so index 7 gives 248 and index 3 gives 252.
        for (int i = 0; i < 256; i++) palette[i] = (short) (255 - i);
        // The region covers row x 1 and 2, which land at raster x 0 and 1.
        PixelWriter clipped = new RegionClipper(target(out), new Rectangle(1, 0, 2, 1));
        PaletteRowFilter filter = new PaletteRowFilter(clipped, palette, new int[] {7}, 0);
        WritableRaster row = Raster.createBandedRaster(0, 4, 1, 1, null);
        row.setPixels(0, 0, 4, 1, new int[] {9, 7, 3, 5});
        filter.filterRows(row, 0, 1, 0, 0, 4);
        // pixel 1 is the transparent colour, pixel 2 opaque; pixels 0 and 3 fall outside
        assertArrayEquals(new int[] {248, 0, 252, 255}, out.getPixels(0, 0, 2, 1, (int[]) null));
    }

    @Test
    public void spanStartingLeftOfTheRegion() {
        WritableRaster out = Raster.createBandedRaster(0, 2, 1, 2, null);
        // The span covers x 2 to 4; x 2 lies left of the region and is dropped, so pairs (2,2) and
        // (3,3) land at raster x 0 and 1.
        new RegionClipper(target(out), new Rectangle(3, 0, 2, 1)).writeSpan(2, 0, 3, new int[] {1, 1, 2, 2, 3, 3});
        assertArrayEquals(new int[] {2, 2, 3, 3}, out.getPixels(0, 0, 2, 1, (int[]) null));
    }
}
