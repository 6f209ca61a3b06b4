package com.quaridor.ext_viewer.png;

import java.awt.image.Raster;

/**
 * Takes decoded blocks of a raster as they are ready.
 */
abstract class RasterSink {
    /** Returns false to stop decoding. */
    public abstract boolean accept(Raster raster, int x, int y, int width, int height, int pixelCount);
}
