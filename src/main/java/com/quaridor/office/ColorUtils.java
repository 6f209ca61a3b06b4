/*
 * Turns the packed colour ints of shape properties into RGB ints and AWT Colors. resolveRgb
 * recurses: a scheme-flagged value is looked up in the ColorScheme, and a transform-flagged value
 * reads another property from the ValueSource, resolves it and blends each channel. Any other
 * value is masked to 24 bits and passed to DataReader.swapInt. A depth counter stops cyclic
 * chains.
 */
package com.quaridor.office;

import com.quaridor.ole.DataReader;
import com.quaridor.util.Assert;

import java.awt.Color;

/**
 * A simple library for dealing with the kooky color values found
 * in MS Office.
 */
public class ColorUtils {
    private ColorUtils() {
    }

    /**
     * A stored -1 gives null; a missing or non-numeric value fails on the cast or the unboxing.
     */
    public static Color resolveColor(int property, ValueSource propertySet, ColorScheme colorScheme) {
        int color = ((Number)propertySet.getValue(property)).intValue();
        return (color == -1) ? null : new Color(resolveRgb(color, propertySet, colorScheme));
    }

    /**
     * For example 0x08000002 gives 2; a value without the scheme bit gives -1.
     */
    public static int toRgb(int color) {
        return isSchemeColor(color) ? color & 0xffffff : -1;
    }

    /**
     * High bytes 0xFE and 0xFF keep the low 24 bits; any other high byte is taken as a scheme
     * index with zero low bits, so 0x03000000 becomes 0x08000003.
     */
    public static int toSchemeColor(int color) {
        int type = color & 0xff000000;
        int value = color & 0xffffff;
        if (type == 0xfe000000 || type == 0xff000000) {
            return value;
        }
        type >>= 24;
        Assert.assertTrue(type <= 8);
        Assert.assertEquals(0, value);
        return 0x08000000 | type;
    }

    /**
     * Resolves a packed color value. Values flagged with 0x08000000 are
     * looked up in the color scheme; values flagged with 0x10000000 take
     * the color of another property and apply a blend operation to it.
     *
     * @param color the packed color value
     * @return a packed rgb color value
     */
    public static int resolveRgb(int color, ValueSource propertySet, ColorScheme colorScheme) {
        return resolveRgbDepth(color, propertySet, colorScheme, 0);
    }

    private static int resolveRgbDepth(int color, ValueSource propertySet, ColorScheme colorScheme, int depth) {
        // The call at depth 5 throws, so at most four redirects resolve.
        if (depth == 5) {
            throw new IllegalStateException("looping color value 0x" + Integer.toHexString(color));
        }
        if (isSchemeColor(color)) {
            return resolveRgbDepth(colorScheme.resolveIndex(toRgb(color)), propertySet, colorScheme, depth + 1);
        } else if (hasTransforms(color)) {
            // Bits 16-23 give the amount, bits 8-11 the operation, bits 12-15 the flags and the
            // low byte the base index. For example 0x10800100 multiplies property 385's colour by
            // 128, so a channel of 255 becomes 127.
            int y = (color & 0xff0000) >>> 16;
            int op = color & 0xf00;
            int flags = color & 0xf000;
            color = ((Number)propertySet.getValue(mapSchemeIndex(color & 0xff, propertySet))).intValue();
            color = resolveRgbDepth(color, propertySet, colorScheme, depth + 1);
            int r = blendChannel(op, y, 0xff & color >> 16);
            int g = blendChannel(op, y, 0xff & color >> 8);
            int b = blendChannel(op, y, 0xff & color);
            // Graying runs first, then XOR, then inversion, so with several flags set the
            // inversion acts on the already toggled channels.
            if ((flags & 0x8000) != 0) {
                r = g = b = luminance(r, g, b);
            }
            if ((flags & 0x4000) != 0) {
                r ^= 0x80;
                g ^= 0x80;
                b ^= 0x80;
            }
            if ((flags & 0x2000) != 0) {
                r = 255 - r;
                g = 255 - g;
                b = 255 - b;
            }
            return (r << 16) | (g << 8) | b;
        } else {
            color &= 0xffffff;
            return DataReader.swapInt(color);
        }
    }

    private static boolean isSchemeColor(int color) {
        return (color & 0x08000000) != 0;
    }

    private static boolean hasTransforms(int color) {
        return (color & 0x10000000) != 0;
    }

    private static final int luminance(int r, int g, int b) {
        return Math.max(0, Math.min(255, (int)(0.2126d * r + 0.7152d * g + 0.0722d * b)));
    }

    private static final int blendChannel(int op, int y, int color) {
        switch (op) {
        case 0x100: // multiply
            return (y * color) >> 8;
        case 0x200:
            // With y=128 and a channel of 0 this gives (127*255)>>8 = 126.
            return (y * color + (255 - y) * 255) >> 8;
        case 0x300: // add
            return Math.min(255, color + y);
        case 0x400: // subtract
            return Math.max(0, color - y);
        case 0x500:
            return Math.max(0, y - color);
        case 0x600: // threshold
            return (color < y ? 0 : 255);
        }
        // Operation 0 and unknown codes leave the channel unchanged.
        return color;
    }

    // Maps a base color index to the property holding that color.
    private static final int mapSchemeIndex(int index, ValueSource propertySet) {
        switch (index) {
        case 0xf1:
            // DefaultConstants gives 508 and 443 the value TRUE, so by default 0xF1 maps to 448
            // and 0xF7 to 385.
            return (Boolean.TRUE.equals(propertySet.getValue(508)) ? 448 : 385);
        case 0xf2:
            return 448;
        case 0xf3:
            return 513;
        case 0xf5:
            return 387;
        case 0xf6:
            return 450;
        case 0xf7:
            return (Boolean.TRUE.equals(propertySet.getValue(443)) ? 385 : 448);
        }
        return 385;
    }
}
