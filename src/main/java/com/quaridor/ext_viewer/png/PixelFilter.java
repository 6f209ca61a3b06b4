package com.quaridor.ext_viewer.png;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Changes decoded pixels on their way to another source; one pixel is worked on at a time in
 * pixelBuffer, which has one entry per band of the target raster.
 */
abstract class PixelFilter extends RasterSource {
    protected final RasterSource source;
    protected final int bandCount;
    protected final int[] pixelBuffer;

    protected PixelFilter(RasterSource source) {
        this.source = source;
        this.bandCount = source.getRaster().getNumBands();
        this.pixelBuffer = new int[bandCount];
    }

    /**
     * Filters count pixels of the one-row raster, the first going to startX and each next one
     * xDelta further; returns false to stop decoding.
     */
    public abstract boolean filterRows(Raster raster, int startX, int xDelta, int startY, int targetX, int count);

    public void writeSpan(int startX, int row, int width, int[] pixels) {
        source.writeSpan(startX, row, width, pixels);
    }

    public void writePixels(int x, int y, int[] pixels) {
        source.writePixels(x, y, pixels);
    }

    public void writeProgressive(int x, int y, int[] pixels) {
        source.writeProgressive(x, y, pixels);
    }

    public WritableRaster getRaster() {
        return source.getRaster();
    }

    public int getMinX() {
        return source.getMinX();
    }
}
