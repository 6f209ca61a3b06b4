package com.quaridor.ext_viewer.png;

import java.awt.image.WritableRaster;

/**
 * Receives decoded pixels, band values packed one pixel after another, and stores them in a raster.
 */
abstract class PixelWriter {
    /** Writes width pixels of one row starting at startX, read from index 0 of pixels. */
    public abstract void writeSpan(int startX, int row, int width, int[] pixels);

    public abstract void writePixels(int x, int y, int[] pixels);

    /**
     * Filters size their per-pixel buffer from this raster's band count.
     */
    public abstract WritableRaster getRaster();

    public abstract int getMinX();
}
