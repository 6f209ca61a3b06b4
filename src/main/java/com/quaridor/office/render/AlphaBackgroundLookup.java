/*
 * Flattens RGBA pixels onto an opaque background color: the constructor caches the color's
 * channels, and lookupPixel mixes each source channel with them by the alpha in src[3], with alpha
 * 0 and 255 taken as short cuts, and always writes alpha 255.
 */
package com.quaridor.office.render;

import java.awt.Color;
import java.awt.image.LookupTable;

// config: indent::width=4

/**
 * Blends partially transparent pixels onto a background color.
 */
class AlphaBackgroundLookup extends LookupTable {
    private int red, green, blue;
    private final Color color;

    AlphaBackgroundLookup(int offset, int numComponents, Color color) {
        super(offset, numComponents);

        this.color = color;
        red = color.getRed();
        green = color.getGreen();
        blue = color.getBlue();
    }

    @Override
    public int[] lookupPixel(int[] src, int[] dest) {
        if (dest == null) {
            dest = new int[src.length];
        }

        int alpha = src[3];
        switch (alpha) {
        case 0:
            dest[0] = red;
            dest[1] = green;
            dest[2] = blue;
            break;
        case 255:
            System.arraycopy(src, 0, dest, 0, 3);
            break;
        default:
            // Integer mix weighted by alpha and truncated: for alpha 128, source 255 and
            // background 0 it gives 128*255/255 = 128.
            dest[0] = (alpha * src[0] + (255 - alpha) * red) / 255;
            dest[1] = (alpha * src[1] + (255 - alpha) * green) / 255;
            dest[2] = (alpha * src[2] + (255 - alpha) * blue) / 255;
            break;
        }

        dest[3] = 255;
        return dest;
    }
}
