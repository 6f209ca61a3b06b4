/*
 * Extends PaintContext with an isInside test on a rectangle given as x, y, width and height.
 */
package com.quaridor.vector;

import java.awt.PaintContext;

public interface HitTestContext extends PaintContext {

  boolean isInside(int x, int y, int w, int h);
}
