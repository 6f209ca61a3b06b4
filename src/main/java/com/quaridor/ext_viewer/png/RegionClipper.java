package com.quaridor.ext_viewer.png;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

/**
 * Forwards only pixels inside the region to the wrapped target, shifted so the region's top-left
 * corner becomes (0,0).
 */
final class RegionClipper extends PixelWriter {
    private final int originX, originY, regionWidth, regionHeight, bandCount;
    private final PixelWriter target;

    public RegionClipper(PixelWriter target, Rectangle region) {
        this.target = target;
        originX = region.x;
        originY = region.y;
        regionWidth = region.width;
        regionHeight = region.height;
        bandCount = target.getRaster().getNumBands();
    }

    public void writeSpan(int startX, int row, int width, int[] pixels) {
        // Rows above or below the region are dropped without error.
        if ((row < originY) || (row >= (originY + regionHeight))) {
            return;
        }
        int clipLeft = Math.max(startX, originX);
        int clipWidth = Math.min(startX + width, originX + regionWidth) - clipLeft;
        if (clipWidth > 0) {
            // Moves the kept pixels to the front of the array, in place, because the target reads
            // the span from index 0.
            if (clipLeft > startX) {
                System.arraycopy(pixels, ((clipLeft - startX) * bandCount), pixels, 0, (clipWidth * bandCount));
            }
            target.writeSpan((clipLeft - originX), (row - originY), clipWidth, pixels);
        }
    }

    public void writePixels(int x, int y, final int[] pixels) {
        x -= originX;
        y -= originY;
        // Pixels outside the region are ignored.
        if ((x < 0) || (y < 0) || (x >= regionWidth) || (y >= regionHeight)) {
            return;
        }
        target.writePixels(x, y, pixels);
    }

    public void writeProgressive(int x, int y, int[] pixels) {
        // Only row spans and single pixels can be clipped, so progressive writes are refused.
        throw new UnsupportedOperationException("Cannot use progressive + source region");
    }

    public WritableRaster getRaster() {
        return target.getRaster();
    }

    public int getMinX() {
        return target.getMinX();
    }
}
