package com.quaridor.office;

import java.awt.Dimension;
import java.util.List;
import java.util.Map;

/**
 * Page container. ElementHelper.resolveProperties reads both of its header and footer sets.
 */
public interface Document {
    List getSlides();

    List getFillSources();

    List getBulletPictures();

    Map getAttributes();

    Dimension getPageSize();
    int getFirstSlideNumber();
    boolean isTitlePlaceholderOmitted();

    DocumentProperties getSlideHeadersFooters();

    DocumentProperties getNotesHeadersFooters();
}
