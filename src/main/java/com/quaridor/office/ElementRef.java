package com.quaridor.office;

/**
 * Resolves scheme indices for ColorUtils and links back to a node.
 */
public interface ElementRef {
    int resolveIndex(int index);
    PageNode getNode();
}
