package com.quaridor.office;

import java.awt.geom.Rectangle2D;
import com.quaridor.util.IndexedValue;

/**
 * A positioned shape on a page. getHeaderFooterType returns 0 for a shape that is not a header or
 * footer.
 */
public interface Element extends Node, ValueSource, ShapeInfo, TextContent {
    int getHeaderFooterType();
    boolean isVisible();
    boolean isLocked();
    boolean isRotated();
    boolean isFlippedHorizontally();
    boolean isFlippedVertically();
    void setBounds(Rectangle2D rect);
    IndexedValue getLineFormat();

    /**
     * The page node that holds this shape.
     */
    PageNode getPage();

    /**
     * The shape's value of an Escher property, resolved through its master and the defaults.
     */
    Object getProperty(int id);

    default Object getValue(int key) {
        return getProperty(key);
    }
}
