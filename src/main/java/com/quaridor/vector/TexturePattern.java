/*
 * Tiles the filtered image over an explicit tile rectangle rather than ImagePaint's pixel-sized
 * one at the origin. That rectangle sets where tiling starts and how large one copy of the image
 * appears in user space.
 */
package com.quaridor.vector;

import com.quaridor.image.BaseImage;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

public class TexturePattern extends ImagePaint implements PaintWrapper {

  private Rectangle2D tileRect;

  public TexturePattern(BaseImage image, BufferedImageOp imageOp, Rectangle2D tileRect) {
    super(image, imageOp);
    this.tileRect = tileRect;
  }

  public Rectangle2D getTileRect() {
    return tileRect;
  }

  /**
   * Builds a new TexturePaint on every call, applying any pending filter again.
   */
  public Paint getPaint() {
    return new TexturePaint(getFilteredImage(), getTileRect());
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
    return getPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
  }
}
