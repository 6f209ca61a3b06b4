/*
 * Applies several lookup tables in sequence to one pixel, so each table sees the previous table's
 * output.
 */
package com.quaridor.image;

import java.awt.image.LookupTable;

class CompositeLookupTable extends LookupTable {
    private final LookupTable[] tables;

    CompositeLookupTable(int offset, int numComponents, LookupTable[] tables) {
        super(offset, numComponents);
        this.tables = tables;
    }

    public int[] lookupPixel(int[] in, int[] out) {
        if (out == null) {
            out = new int[in.length];
        }
        int[] last = in;
        for (int i = 0; i < tables.length; i++) {
            // Every table writes into the same out array, and its result becomes the input of the
            // next table.
            last = tables[i].lookupPixel(last, out);
        }
        return last;
    }
}
