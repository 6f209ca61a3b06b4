/*
 * Implemented by components that expose a current AffineTransform, such as SlideCanvas.
 */
package com.quaridor.viewer;

import java.awt.geom.AffineTransform;

public interface TransformProvider {
    public AffineTransform getTransform();
}
