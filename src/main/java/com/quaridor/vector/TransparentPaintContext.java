/*
 * Paints every requested pixel fully transparent by handing all raster work to the context of a
 * clear Color, while telling hit tests that any rectangle is inside.
 */
package com.quaridor.vector;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;

/**
 * Paint context that paints fully transparent pixels and reports every
 * region as inside.
 */
public class TransparentPaintContext implements HitTestContext {
  /**
   * The int 0 with hasalpha true gives alpha 0 and all colour channels 0.
   */
  private static final Color TRANSPARENT = new Color(0, true);
  private PaintContext delegate;

  public TransparentPaintContext(
    ColorModel model,
    Rectangle requestRect,
    Rectangle2D paintRect,
    AffineTransform transform,
    RenderingHints hints) {
    delegate = TRANSPARENT.createContext(model, requestRect, paintRect, transform, hints);
  }

  /**
   * @see java.awt.PaintContext#dispose()
   */
  public void dispose() {
    delegate.dispose();
  }

  /**
   * @see java.awt.PaintContext#getColorModel()
   */
  public ColorModel getColorModel() {
    return delegate.getColorModel();
  }

  /**
   * Answers true for any rectangle, even an empty or negative one, because the arguments are never
   * read.
   */
  public boolean isInside(int x, int y, int width, int height) {
    return true;
  }

  /**
   * @see java.awt.PaintContext#getRaster(int, int, int, int)
   */
  public Raster getRaster(int x, int y, int width, int height) {
    return delegate.getRaster(x, y, width, height);
  }
}
