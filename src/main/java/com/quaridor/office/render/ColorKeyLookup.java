/*
 * Keys out a color: each RGBA pixel is copied through unchanged unless all three of its color
 * channels lie within 15 of the key channels cached by the constructor, in which case all four
 * components become zero.
 */
package com.quaridor.office.render;

import java.awt.Color;
import java.awt.image.LookupTable;

// config: indent::width=4

/**
 * Makes pixels close to a key color fully transparent.
 */
class ColorKeyLookup extends LookupTable {
    int keyRed, keyGreen, keyBlue;
    private final Color color;

    ColorKeyLookup(int offset, int numComponents, Color color) {
        super(offset, numComponents);
        this.color = color;
        keyRed = color.getRed();
        keyGreen = color.getGreen();
        keyBlue = color.getBlue();
    }

    @Override
    public int[] lookupPixel(int[] src, int[] dest) {
        if (dest == null) {
            dest = new int[src.length];
        }
        // copy color data
        System.arraycopy(src, 0, dest, 0, 4);

        // check for color key
        if (Math.abs(src[0] - keyRed) < 16
                && Math.abs(src[1] - keyGreen) < 16
                && Math.abs(src[2] - keyBlue) < 16) {
            // Alpha and color are both zeroed, so keyed pixels become transparent black; a
            // difference of exactly 16 in any one channel keeps the pixel.
            dest[3] = dest[2] = dest[1] = dest[0] = 0;
        }

        return dest;
    }

    @Override
    public String toString() {
        return "TRANS(" + color + ")";
    }
}
