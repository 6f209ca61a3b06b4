package com.quaridor.office;

/**
 * Child node with a region type. ElementHelper uses the main properties when getProperties returns
 * null.
 */
public interface Layout extends ChildNode {
    int getRegionType();

    /**
     * The page's own header and footer settings, or null.
     */
    DocumentProperties getProperties();
}
