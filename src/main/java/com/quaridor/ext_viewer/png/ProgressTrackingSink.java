/*
 * Wraps another RasterSink and, after each raster the inner sink accepts, adds up the decoded
 * pixels and reports progress through the decode context. The inner sink's result or the progress
 * callback's result decides whether decoding continues.
 */
package com.quaridor.ext_viewer.png;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

final class ProgressTrackingSink extends RasterSink {

    private final PngDecodeContext header;
    private final BufferedImage image;
    private final RasterSink sink;
    private final int totalPixels;
    private final int reportInterval;
    private int pixelsDone;
    private int pendingCount;

    public ProgressTrackingSink(PngDecodeContext header, BufferedImage image, RasterSink sink) {
        this.header = header;
        this.image = image;
        this.sink = sink;
        this.totalPixels = header.getWidth() * header.getHeight();
        // progress is reported about every 5% of the pixels
        this.reportInterval = Math.max(1, this.totalPixels * 5 / 100);
    }

    public boolean accept(Raster raster, int x, int y, int width, int height, int pixelCount) {
        // A false from the inner sink is passed straight back without counting the pixels.
        if (!this.sink.accept(raster, x, y, width, height, pixelCount)) {
            return false;
        } else {
            this.pendingCount += pixelCount;
            this.pixelsDone += pixelCount;
            // For a 100x100 image the interval is 500; when pending reaches 600 it drops to 100,
            // and progress is 100.0 * 600 / 10000 = 6.0.
            if (this.pendingCount > this.reportInterval) {
                // The interval is at least 1, so this modulus never divides by zero.
                this.pendingCount %= this.reportInterval;
                return this.header.reportProgress(this.image, 100.0F * this.pixelsDone / this.totalPixels);
            } else {
                return true;
            }
        }
    }

}
