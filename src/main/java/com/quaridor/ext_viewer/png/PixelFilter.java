package com.quaridor.ext_viewer.png;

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

    public void writeSpan(int startX, int row, int width, int[] pixels) {
        source.writeSpan(startX, row, width, pixels);
    }

    public void writePixels(int x, int y, int[] pixels) {
        source.writePixels(x, y, pixels);
    }

    public WritableRaster getRaster() {
        return source.getRaster();
    }

    public int getMinX() {
        return source.getMinX();
    }
}
