package com.quaridor.vector;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A fixed picture made of shapes, drawn in its own coordinates: render maps its bounds onto the
 * target rectangle and calls draw. The shapes start as empty placeholder paths.
 */
public abstract class VectorGraphic implements Renderable {
  protected Shape[] shapes;
  private final Rectangle2D bounds;
  private final int level;

  protected VectorGraphic(Rectangle2D bounds, int level, int shapeCount) {
    this.bounds = bounds;
    this.level = level;
    shapes = new Shape[shapeCount];
    for (int i = 0; i < shapeCount; i++) {
      // Placeholder paths, so no entry is null before a subclass fills it.
      shapes[i] = new GeneralPath();
    }
  }

  /**
   * Draws the picture; bounds are the picture's own bounds, in the current user space.
   */
  public abstract void draw(VectorGraphics v, Rectangle2D bounds);

  public int getLevel() {
    return level;
  }

  public Rectangle2D getBounds() {
    // A copy, so callers cannot change the stored bounds.
    return (Rectangle2D) bounds.clone();
  }

  public void render(VectorGraphics graphics, Rectangle2D target) {
    graphics.save();
    // Maps the picture's bounds onto target, so draw works in picture coordinates.
    graphics.setTransform(ShapeUtils.fitTransform(bounds, target));
    // draw gets its own copy of the bounds.
    draw(graphics, getBounds());
    graphics.restore();
  }

  public void render(VectorGraphics graphics, Rectangle2D target, boolean rebuildGlyphs) {
    // rebuildGlyphs has no effect here; both overloads draw the same way.
    render(graphics, target);
  }
}
