package com.quaridor.office;

import java.awt.Dimension;
import java.util.List;
import java.util.Map;

/**
 * Page container. ElementHelper.resolveProperties reads both of its property sets.
 */
public interface Document {
    List getShapes();

    List getPlaceholders();

    List getGuides();

    Map getAttributes();

    Dimension getPageSize();
    int getOrientation();
    boolean hasBackground();

    DocumentProperties getMainProperties();

    DocumentProperties getAlternateProperties();

    // The names the renderer uses: the slides, the picture slots and the page size.

    default List getSlides() {
        return getShapes();
    }

    default List getFillSources() {
        return getPlaceholders();
    }

    default Dimension getSlideRect() {
        return getPageSize();
    }
}
