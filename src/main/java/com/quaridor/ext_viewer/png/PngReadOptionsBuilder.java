/*
 * Holds the settings of a PNG read as package-visible fields with no logic; other package classes
 * read and set them directly.
 */
package com.quaridor.ext_viewer.png;

import java.awt.Rectangle;

/**
 * Collects the settings of a PngReadOptions.
 */
public final class PngReadOptionsBuilder {
    int numBands;
    float gamma;
    float quality;
    boolean grayscale;
    boolean progressive;
    boolean includeAlpha;
    boolean transparent;
    Rectangle sourceRegion;
    int[] bands;
}
