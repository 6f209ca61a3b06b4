package com.quaridor.image;

import java.awt.image.ShortLookupTable;

/**
 * Builds 256-entry short lookup tables from pixel mappers; the tables come from LookupTableUtils.
 */
public class LookupTableFactory {
    private LookupTableFactory() {
    }

    /**
     * The tables hold the mapper's values for inputs 0 to 255.
     */
    public static ShortLookupTable createRgbTable(PixelMapper r, PixelMapper g, PixelMapper b) {
        return LookupTableUtils.createRgbTable(r, g, b);
    }

    public static ShortLookupTable createTable(PixelMapper mapper, boolean includeAlpha) {
        return LookupTableUtils.createTable(mapper, includeAlpha);
    }
}
