package com.quaridor.ext_viewer.png;

import java.awt.image.WritableRaster;

/**
 * Changes decoded pixels on their way to another writer; one pixel is worked on at a time in
 * pixelBuffer, which has one entry per band of the target raster.
 */
abstract class PixelFilter extends PixelWriter {
    protected final PixelWriter target;
    protected final int bandCount;
    protected final int[] pixelBuffer;

    protected PixelFilter(PixelWriter target) {
        this.target = target;
        // The band count is read once, so the target's raster must keep its bands for this
        // filter's life.
        this.bandCount = target.getRaster().getNumBands();
        this.pixelBuffer = new int[bandCount];
    }

    /**
     * Passes the span on unchanged unless a subclass overrides this method.
     */
    public void writeSpan(int startX, int row, int width, int[] pixels) {
        target.writeSpan(startX, row, width, pixels);
    }

    public void writePixels(int x, int y, int[] pixels) {
        target.writePixels(x, y, pixels);
    }

    public WritableRaster getRaster() {
        return target.getRaster();
    }

    public int getMinX() {
        return target.getMinX();
    }
}
