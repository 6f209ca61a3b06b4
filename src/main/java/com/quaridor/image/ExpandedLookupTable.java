/*
 * Applies the delegate to its own leading components and passes any further components through
 * unchanged.
 */
package com.quaridor.image;

import java.awt.image.LookupTable;

/** Expands N components to M components, where N < M */
class ExpandedLookupTable extends LookupTable {
    private final LookupTable delegate;
    /**
     * This holds the delegate's component count, not the larger count given to super.
     */
    private int numComponents;

    ExpandedLookupTable(int offset, int numComponents, LookupTable delegate) {
        super(offset, numComponents);
        this.delegate = delegate;
        this.numComponents = delegate.getNumComponents();
    }

    public int[] lookupPixel(int[] src, int[] dst) {
        int[] x = delegate.lookupPixel(src, dst);
        // Bands past the delegate's count are copied from src, so an RGB table on an RGBA pixel
        // keeps the alpha value.
        for (int i = numComponents; i < x.length; i++) {
            x[i] = src[i];
        }
        return x;
    }
}
