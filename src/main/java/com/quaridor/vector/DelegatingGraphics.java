/*
 * Forwards every VectorGraphics call unchanged to a wrapped delegate, so a subclass overrides only
 * the calls it wants to intercept and inherits the rest. Nothing is stored here: transform, clip,
 * composite, hints and any saved state all live in the delegate. Every getter reports the
 * delegate's current value.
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

public abstract class DelegatingGraphics implements VectorGraphics {

  /**
   * Receives every call; it is protected and not final, so a subclass may replace it, after which
   * all calls, restore included, go to the new target.
   */
  protected VectorGraphics delegate;

  public DelegatingGraphics(VectorGraphics delegate) {
    this.delegate = delegate;
  }

  public void paintWith(Drawable drawable, Rectangle2D bounds) {
    delegate.paintWith(drawable, bounds);
  }

  public AffineTransform getTransform() {
    return delegate.getTransform();
  }

  public void setTransform(AffineTransform tx) {
    delegate.setTransform(tx);
  }

  public Shape getClip() {
    return delegate.getClip();
  }

  public void setClip(Shape clip) {
    delegate.setClip(clip);
  }

  public Composite getComposite() {
    return delegate.getComposite();
  }

  public void setComposite(Composite composite) {
    delegate.setComposite(composite);
  }

  public void fillOutline(Shape shape, Paint fill, Paint outline, Stroke stroke) {
    delegate.fillOutline(shape, fill, outline, stroke);
  }

  public void drawImage(BaseImage image, AffineTransform user_xform, BufferedImageOp op) {
    delegate.drawImage(image, user_xform, op);
  }

  public void drawGlyphs(GlyphVector glyphVector, float x, float y, Paint fill, Point2D off) {
    delegate.drawGlyphs(glyphVector, x, y, fill, off);
  }

  public FontRenderContext getFontRenderContext() {
    return delegate.getFontRenderContext();
  }

  public RenderingHints.Key[] getHintKeys() {
    return delegate.getHintKeys();
  }

  public void setHint(RenderingHints.Key hintKey, Object hintValue) {
    delegate.setHint(hintKey, hintValue);
  }

  public Object getHint(RenderingHints.Key hintKey) {
    return delegate.getHint(hintKey);
  }

  public int getDepth() {
    return delegate.getDepth();
  }

  /**
   * Forwarded as is, so save and restore pair up on the delegate rather than on this wrapper.
   */
  public void save() {
    delegate.save();
  }

  public void restore() {
    delegate.restore();
  }

  public void reset() {
    delegate.reset();
  }
}
