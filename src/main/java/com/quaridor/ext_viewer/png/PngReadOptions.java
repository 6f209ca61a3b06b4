/*
 * Read settings for PNG decoding, copied field by field from a PngReadOptionsBuilder through the
 * package-private constructor and exposed through getters. All fields are final, so the settings
 * are fixed once the builder has been read.
 */
package com.quaridor.ext_viewer.png;

import java.awt.Rectangle;

public final class PngReadOptions {

    final int numBands;
    final float gamma;
    final float quality;
    final boolean grayscale;
    final boolean progressive;
    final boolean includeAlpha;
    final boolean transparent;
    final Rectangle sourceRegion;
    /**
     * Holds the builder's array reference itself rather than a separate array.
     */
    final int[] bands;

    PngReadOptions(PngReadOptionsBuilder builder) {
        this.numBands = builder.numBands;
        this.gamma = builder.gamma;
        this.quality = builder.quality;
        this.grayscale = builder.grayscale;
        this.progressive = builder.progressive;
        this.includeAlpha = builder.includeAlpha;
        this.transparent = builder.transparent;
        this.sourceRegion = builder.sourceRegion;
        this.bands = builder.bands;
    }

    public boolean isIncludeAlpha() {
        return this.includeAlpha;
    }

    public float getGamma() {
        return this.gamma;
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    public boolean isProgressive() {
        return this.progressive;
    }

    public float getQuality() {
        return this.quality;
    }

    public int getNumBands() {
        return this.numBands;
    }

    public boolean isGrayscale() {
        return this.grayscale;
    }

    public Rectangle getSourceRegion() {
        // A null region stays null; otherwise a new Rectangle is returned, so changing it does not
        // touch the stored region.
        return this.sourceRegion != null ? new Rectangle(this.sourceRegion) : null;
    }

    /**
     * Each band getter reads a fixed index, so the array needs at least four entries for getBand3
     * to succeed.
     */
    public int getBand0() {
        return this.bands[0];
    }

    public int getBand1() {
        return this.bands[1];
    }

    public int getBand2() {
        return this.bands[2];
    }

    public int getBand3() {
        return this.bands[3];
    }

}
