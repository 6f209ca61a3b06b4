/*
 * Strokes a path with the base stroke after cutting length off its ends, then unions taper shapes
 * over the cut ends. Each taper's inset at the stored width sets how much is cut. Each taper is
 * built from the original and the trimmed end segment, so it spans the removed gap. scaled
 * rebuilds the stroke for a new width only when the base stroke can scale.
 */
package com.quaridor.vector;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Line2D;

// stroke that adds tapers to the start and end of the stroked outline
public class OutlineStroke implements Stroke, ScalableStroke {
  private final Stroke baseStroke;
  private final ArrowDecoration startTaper;
  private final ArrowDecoration endTaper;
  private final float width;

  public OutlineStroke(Stroke s, ArrowDecoration startTaper, ArrowDecoration endTaper, float width) {
    baseStroke = s;
    this.startTaper = startTaper;
    this.endTaper = endTaper;
    this.width = width;
  }

  public Shape createStrokedShape(Shape s) {
    Line2D origStart = new Line2D.Double();
    Line2D origEnd = new Line2D.Double();
    Line2D trimmedStart = origStart;
    Line2D trimmedEnd = origEnd;
    // Captures the first and last segments before trimming; they give the tapers their full reach.
    ShapeUtils.endSegments(s, origStart, origEnd);

    // The tolerance is a tenth of the width: at width 10, an inset of 1 or less is not trimmed.
    Shape trimmed = ShapeTrimmer.trim(
        s,
        startTaper != null ? startTaper.getInset(width) : 0,
        endTaper != null ? endTaper.getInset(width) : 0,
        width / 10);

    // trim hands back the same object when it cut nothing, so the original end segments are
    // reused.
    if (trimmed != s) {
      trimmedStart = new Line2D.Double();
      trimmedEnd = new Line2D.Double();
      ShapeUtils.endSegments(trimmed, trimmedStart, trimmedEnd);
    }

    Area outline = new Area(baseStroke.createStrokedShape(trimmed));

    if (startTaper != null) {
      Shape taper = startTaper.createShape(origStart, trimmedStart, width);
      outline.add(new Area(taper));
    }
    if (endTaper != null) {
      Shape taper = endTaper.createShape(origEnd, trimmedEnd, width);
      outline.add(new Area(taper));
    }

    return outline;
  }


  public float getWidth() {
    return width;
  }

  public Stroke scaled(float newWidth) {
    if (!ShapeUtils.isScalable(baseStroke)) {
      // A base stroke that cannot scale keeps this stroke as it is, old width included.
      return this;
    }

    return new OutlineStroke(
        ShapeUtils.scaleStroke(baseStroke, newWidth),
        startTaper,
        endTaper,
        newWidth
    );
  }
}
