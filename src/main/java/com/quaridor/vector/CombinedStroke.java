package com.quaridor.vector;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;

/**
 * Represents a <code>Stroke</code> that is an arbitrary combination of two
 * other strokes.
 */
public class CombinedStroke implements Stroke, ScalableStroke {
  private final int operation;
  private final Stroke first;
  private final Stroke second;

  /**
   * Constructor.
   *
   * @param operation 0 for add, 1 for subtract, 2 for intersect,
   * 3 for exclusive or; any other value leaves the first stroke unchanged
   * @param s1 first <code>Stroke</code> to operate upon
   * @param s2 second <code>Stroke</code> to operate upon
   */
  public CombinedStroke(int operation, Stroke s1, Stroke s2) {
    this.operation = operation;
    this.first = s1;
    this.second = s2;
  }

  /**
   * Generates a complex stroke based on two input strokes.  The resulting stroke
   * is created by performing an arbitrary boolean operation (such as union or
   * intersection) on the two input strokes.
   *
   * @param s the <code>Shape</code> to be traced
   * @return a stroked <code>Shape</code> that encloses the input <code>Shape</code>
   */
  public Shape createStrokedShape(Shape s) {
    // Both strokes trace the same input shape, and the results are combined as filled areas rather
    // than as paths.
    Area a = new Area(first.createStrokedShape(s));
    Area b = new Area(second.createStrokedShape(s));
    // An operation code outside 0 to 3 falls through, and the result is just the first stroke's
    // outline; the second outline is computed anyway.
    switch (operation) {
      case 0 :
        a.add(b);
        break;
      case 1 :
        // Subtraction is ordered: the second outline is removed from the first, so swapping s1 and
        // s2 changes the result.
        a.subtract(b);
        break;
      case 2 :
        a.intersect(b);
        break;
      case 3 :
        a.exclusiveOr(b);
        break;
    }
    return a;
  }

  /**
   * Returns the approximate stroke width.
   * This implementation returns the maximum stroke width of the two input strokes.
   *
   * @return the approximate stroke width.
   */
  public float getWidth() {
    // Each width comes from ShapeUtils, so strokes that do not report a width contribute whatever
    // that helper returns.
    return Math.max(ShapeUtils.strokeWidth(first), ShapeUtils.strokeWidth(second));
  }

  /**
   * Returns an equivalent stroke scaled so that the stroke width is approximately equal to the
   * given value.  If no meaningful scaling is possible, returns the current stroke.
   * This implementation checks the widths of the two input strokes and attempts to scale both.
   *
   * @param newWidth the desired approximate stroke width
   * @return an equivalent stroke scaled to the given width, or the current stroke if no meaningful
   * scaling is possible
   */
  public Stroke scaled(float newWidth) {
    // Scaling only one of the two strokes would change their relative proportions, so if either
    // one cannot be scaled, neither is.
    if (!ShapeUtils.isScalable(first) || !ShapeUtils.isScalable(second)) {
      return this;
    }

    float currWidth = getWidth();
    if (newWidth == currWidth) {
      return this;
    }

    // Both strokes get the same ratio, so their relative sizes stay the same. For example, widths
    // 2 and 4 give a current width of 4; a new width of 8 gives a ratio of 2, so the targets
    // become 4 and 8.
    float scale = newWidth / currWidth;
    return new CombinedStroke(operation, ShapeUtils.scaleStroke(first, scale * ShapeUtils.strokeWidth(first)), ShapeUtils.scaleStroke(second, scale * ShapeUtils.strokeWidth(second)));
  }
}
