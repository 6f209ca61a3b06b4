package com.quaridor.ext_viewer.png;

import java.awt.image.BufferedImage;

/**
 * The image header of a decode in progress and where its progress goes.
 */
interface PngDecodeContext {
    /**
     * Both sizes are those of the whole image.
     */
    int getWidth();

    int getHeight();

    /** Reports the percentage done; returns false to stop decoding. */
    boolean reportProgress(BufferedImage image, float percent);
}
