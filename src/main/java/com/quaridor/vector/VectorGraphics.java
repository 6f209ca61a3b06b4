/*
 * Declares the drawing target used across this package. It has getters and setters for transform,
 * clip, composite and rendering hints. It has calls that fill and outline shapes, draw images and
 * glyph runs, or hand bounds to a Drawable. It also has save, restore, reset and getDepth.
 * DelegatingGraphics forwards each of these calls, and RecordingGraphics logs them as opcodes.
 */
package com.quaridor.vector;

import com.quaridor.image.BaseImage;

import java.awt.Composite;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImageOp;

public interface VectorGraphics {

  AffineTransform getTransform();

  void setTransform(AffineTransform tx);

  Shape getClip();

  /**
   * Intersects the clip with the shape.
   */
  void setClip(Shape clip);

  Composite getComposite();

  void setComposite(Composite composite);

  void paintWith(Drawable drawable, Rectangle2D bounds);

  void fillOutline(Shape shape, Paint fill, Paint outline, Stroke stroke);

  void drawImage(BaseImage img, AffineTransform xform, BufferedImageOp imageOp);

  void drawGlyphs(GlyphVector glyphVector, float x, float y, Paint color, Point2D deviceRef);

  FontRenderContext getFontRenderContext();

  RenderingHints.Key[] getHintKeys();

  void setHint(RenderingHints.Key hintKey, Object hintValue);

  Object getHint(RenderingHints.Key hintKey);

  int getDepth();

  void save();

  void restore();

  void reset();
}
