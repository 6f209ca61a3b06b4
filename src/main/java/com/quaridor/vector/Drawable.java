package com.quaridor.vector;

import java.awt.geom.Rectangle2D;

/**
 * Something that can draw itself into a rectangle of a <code>VectorGraphics</code>.
 */
public interface Drawable {

  /**
   * Draws into bounds, given in the user space of graphics.
   */
  void render(VectorGraphics graphics, Rectangle2D bounds);

  /**
   * Hands this drawable to graphics, which may draw it at once or keep it (a recorder stores it
   * as one command).
   */
  default void paintWith(VectorGraphics graphics, Rectangle2D bounds) {
    // The default leaves the choice to graphics. render is the method that actually draws.
    graphics.paintWith(this, bounds);
  }
}
