package com.quaridor.office;

import java.awt.geom.Rectangle2D;
import com.quaridor.util.IndexedValue;

/**
 * A positioned shape on a page. getHeaderFooterType returns 0 for a shape that is not a header or
 * footer.
 */
public interface Element extends Node, ValueSource, ShapeInfo, TextContent {
    int getX();
    int getY();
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
    PageNode getCache();

    /**
     * The shape's value of an Escher property, resolved through its master and the defaults.
     */
    Object getProperty(int id);

    default Object getValue(int key) {
        return getProperty(key);
    }

    /**
     * The placeholder type, under the name the renderer uses.
     */
    default int getKind() {
        return getHeaderFooterType();
    }

    // The hyperlinks of the text, which the renderer highlights.

    default int[] getHighlightIndices() {
        return getHyperlinkIndexes();
    }

    default int getHighlightLength(int index) {
        return getHyperlinkLength(index);
    }

    default IndexedValue getIndexedValue(int index) {
        return getHyperlink(index);
    }
}
