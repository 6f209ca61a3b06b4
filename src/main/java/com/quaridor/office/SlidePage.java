package com.quaridor.office;

/**
 * A slide page with its layout type. ElementHelper uses the slide headers and footers when getProperties returns
 * null.
 */
public interface SlidePage extends ChildNode {
    int getLayoutType();

    /**
     * The page's own header and footer settings, or null.
     */
    DocumentProperties getProperties();
}
