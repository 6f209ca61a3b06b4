/*
 * Supplies the bounds of a shape, as HighlightOverlay does for its highlight.
 */
package com.quaridor.viewer;

import java.awt.geom.Rectangle2D;

public interface BoundsProvider {
    Rectangle2D getShapeBounds();
}
