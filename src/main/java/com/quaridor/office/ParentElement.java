package com.quaridor.office;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Text frame holding paragraphs, linked back to its shape.
 */
public interface ParentElement extends Node {
    Element getShape();
    Iterator getParagraphs();
    void setBounds(Rectangle2D bounds);
}
