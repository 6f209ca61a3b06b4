package com.quaridor.office.render;

import com.quaridor.image.LookupTableFactory;
import com.quaridor.image.PixelMapper;

import java.awt.Color;
import java.awt.image.LookupTable;
import java.awt.image.ShortLookupTable;

// config: indent::width=4

/**
 * Implementations for lookup tables.
 */
class LookupTables {
    private LookupTables() { }

    /**
     * Three components from offset 0. The weights sum to 1, so white stays 255, and the clamp only
     * guards the range.
     */
    private static final LookupTable GRAYSCALE = new LookupTable(0, 3) {
        public int[] lookupPixel(int[] src, int[] dest) {
            if (dest == null) {
                dest = new int[src.length];
            }

            // convert to grayscale image
            int value = (int)(src[0] * 0.2126 + src[1] * 0.7152 + src[2] * 0.0722);
            value = Math.max(0, Math.min(255, value));
            dest[0] = dest[1] = dest[2] = value;

            return dest;
        }

        public String toString() {
            return "GRAYSCALE";
        }
    };

    /**
     * Values of 128 and above become white; everything else becomes black.
     */
    private static final ShortLookupTable THRESHOLD = LookupTableFactory.createTable(new PixelMapper() {
        public int apply(int value) {
            return value > 127 ? 255 : 0;
        }
    }, false);

    /**
     * Conversion to grayscale. Accepts RGB image, produces grayscale image in RGB space.
     */
    public static LookupTable getGrayscaleTable() {
        return GRAYSCALE;
    }

    /**
     * Conversion from grayscale image to threshold black/white.
     */
    public static ShortLookupTable getThresholdTable() {
        return THRESHOLD;
    }

    /**
     * Change the contrast and/or brightness of the input image.
     */
    public static ShortLookupTable createContrastTable(float factor, float offset) {
        // offset is a fraction of full range, scaled to 0-255. It is applied before and again
        // after the contrast step.
        final float COLOR_OFFSET = offset * 255;
        return LookupTableFactory.createTable(new PixelMapper() {
            public int apply(int p) {
                // compute new color based on offset
                float value = Math.max(0, Math.min(255, p + COLOR_OFFSET));
                // multiply by factor, shifted relative to zero
                value = Math.max(0, Math.min(255, (value - 127) * factor + 127));
                // re-add the offset
                value += COLOR_OFFSET;
                // finished
                return (int)Math.max(0, Math.min(255, value));
            }
        }, false);
    }

    /**
     * Tint toward a given color.
     */
    public static ShortLookupTable createColorTable(Color color) {
        return LookupTableFactory.createRgbTable(createChannelTable(color.getRed()),
                                                 createChannelTable(color.getGreen()),
                                                 createChannelTable(color.getBlue()));
    }

    /**
     * Create a single channel of tint table. This is just the factor by which color channels
     * are scaled.
     */
    private static PixelMapper createChannelTable(int c) {
        // Maps 255 to 255 and 0 to c, so whites stay white and blacks take the tint: for c = 128,
        // 0 maps to 128.
        final int C2 = 255 - c;

        return new PixelMapper() {
            public int apply(int value) {
                return (int)(255 - C2 * (255 - value) / 255f);
            }
        };
    }

    /**
     * Create a transparency filter for the given color.
     */
    public static LookupTable createColorKeyTable(Color color) {
        return new ColorKeyLookup(0, 4, color);
    }

    /**
     * Create a lookup table which blends color based on the alpha channel.
     */
    public static LookupTable createAlphaBlendTable(Color color) {
        return new AlphaBackgroundLookup(0, 4, color);
    }
}
