package com.quaridor.vector;

import java.awt.geom.Rectangle2D;

/**
 * Represents a <code>Drawable</code> that can provide bounds and render itself
 * to a <code>VectorGraphics</code>.
 * 
 * @see Drawable
 */
public interface Renderable extends Drawable {

  /**
   * Returns the level of this <code>Renderable</code>.
   * 
   * @return the level of this <code>Renderable</code>
   */
  int getLevel();

  /**
   * Returns the bounding box of this <code>Renderable</code>.
   * 
   * @return the bounding box
   */
  Rectangle2D getBounds();

  /**
   * Renders this <code>Renderable</code> to the given graphics.
   * 
   * @param graphics graphics to render to
   * @param clip the clip bounds
   * @param rebuildGlyphs whether recorded glyphs are rebuilt for the target when its scale differs
   */
  void render(VectorGraphics graphics, Rectangle2D clip, boolean rebuildGlyphs);
}
