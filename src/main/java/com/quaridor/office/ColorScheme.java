package com.quaridor.office;

/**
 * A page's colour scheme: resolves scheme indices for ColorUtils and links back to its page.
 */
public interface ColorScheme {
    int resolveIndex(int index);
    PageNode getPage();
}
