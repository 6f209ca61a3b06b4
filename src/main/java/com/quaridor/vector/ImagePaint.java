/*
 * Holds an image and an optional filter. For a BufferedImageSource the filter is applied once in
 * the constructor; otherwise it is applied each time getFilteredImage runs, and createContext
 * passes that result to a TexturePaint.
 */
package com.quaridor.vector;

import com.quaridor.image.BaseImage;
import com.quaridor.image.BufferedImageSource;
import com.quaridor.image.ImageOps;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * Tiles the possibly filtered image over user space, one unit per image pixel, from the origin.
 */
public class ImagePaint implements Paint {

  protected final BaseImage image;
  protected final BufferedImageOp imageOp;

  public ImagePaint(BaseImage image, BufferedImageOp imageOp) {
    // Pre-filters a buffered source once and clears imageOp, so later getFilteredImage and
    // createContext calls see a null op.
    if (image instanceof BufferedImageSource && imageOp != null) {
      image = new BufferedImageSource(ImageOps.apply(image.getImage(), imageOp), ImageOps.hasTransparency(image));
      imageOp = null;
    }
    this.image = image;
    this.imageOp = imageOp;
  }

  /**
   * Reports the stored image's transparency; in the pre-filtered case that image was built with
   * the source's hasTransparency flag.
   */
  public int getTransparency() {
    return image.getTransparency();
  }

  public BufferedImage getFilteredImage() {
    return ImageOps.apply(image.getImage(), imageOp);
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
    BufferedImage tile = getFilteredImage();
    // The anchor equals the tile's pixel size at 0,0: for a 16 by 8 image, copies repeat every 16
    // user units across and every 8 down.
    return new TexturePaint(tile, new Rectangle(tile.getWidth(), tile.getHeight()))
        .createContext(cm, deviceBounds, userBounds, xform, hints);
  }
}
