package com.quaridor.office;

import java.awt.geom.Rectangle2D;
import com.quaridor.util.IndexedValue;

/**
 * A positioned shape on a page. getHeaderFooterType returns 0 for a shape that is not a header or
 * footer.
 */
public interface Element extends PageItem, ValueSource, ShapeInfo {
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
}
