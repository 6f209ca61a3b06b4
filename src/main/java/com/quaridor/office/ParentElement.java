package com.quaridor.office;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * A drawing or group holding shapes, linked back to its own shape.
 */
public interface ParentElement extends Node {
    Element getShape();
    Iterator getChildShapes();
    void setBounds(Rectangle2D bounds);
}
