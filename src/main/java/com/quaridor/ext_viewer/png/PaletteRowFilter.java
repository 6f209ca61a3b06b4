/*
 * Rewrites one decoded row of samples through a palette and derives an alpha band before passing
 * each pixel on to the target writer. For each pixel, the colour bands are first compared with
 * matchPixel to set alpha, then each colour sample is shifted and used as a palette index. The
 * pixel buffer, band count and target all come from PixelFilter.
 */
package com.quaridor.ext_viewer.png;

import java.awt.image.Raster;

final class PaletteRowFilter extends PixelFilter {
    private final short[] palette;
    private final int[] matchPixel;
    private final int shift, maxValue, alphaIndex;

    public PaletteRowFilter(PixelWriter target, short[] palette, int[] matchPixel, int shift) {
        super(target);
        this.palette = palette;
        this.matchPixel = matchPixel;
        this.shift = shift;
        this.maxValue = (palette.length - 1);
        // The last band is treated as alpha, so the band count must be even, for example 2 for
        // grey plus alpha or 4 for RGBA.
        this.alphaIndex = (bandCount - 1);
        if ((alphaIndex % 2) == 0) {
            throw new IllegalStateException("Expecting alpha channel");
        }
    }

    public boolean filterRows(Raster raster, int startX, int xDelta, int startY, int targetY, int count) {
        for (int x = startX, i = 0; i < count; i++) {
            // The source raster holds a single row, so the read uses the loop index while the
            // write position x advances by xDelta.
            raster.getPixel(i, 0, pixelBuffer);
            // Pixels equal to matchPixel become fully transparent, all others fully opaque
            for (int j = 0; j < alphaIndex; j++) {
                // Opaque alpha is palette.length - 1, so a 256-entry palette gives 255.
                if (pixelBuffer[j] != matchPixel[j]) {
                    pixelBuffer[alphaIndex] = maxValue;
                    break;
                }
                // Alpha is set to 0 only when every colour band has matched.
                if ((j + 1) == alphaIndex) {
                    pixelBuffer[alphaIndex] = 0;
                    break;
                }
            }
            for (int j = 0; j < alphaIndex; j++) {
                // The shift reduces a sample to a palette index, so a shift of 8 turns 0x1234 into
                // index 0x12. The mask keeps entries above 0x7FFF positive.
                pixelBuffer[j] = (palette[pixelBuffer[j] >> shift] & 0xFFFF);
            }
            target.writePixels(x, targetY, pixelBuffer);
            x += xDelta;
        }
        return true;
    }
}
