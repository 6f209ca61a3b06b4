package com.quaridor.office;

import com.quaridor.util.IndexedValue;

/**
 * What the renderer asks of a shape besides its geometry.
 */
public interface ShapeInfo {
    /**
     * The shape id, unique within the document.
     */
    int getShapeId();

    /**
     * The preset shape type, e.g. 1 for a rectangle.
     */
    int getShapeType();

    boolean isHidden();

    /**
     * True for the background shape of a page.
     */
    boolean isBackground();

    /**
     * The action of a click on the shape, or null.
     */
    IndexedValue getClickAction();
}
