package com.quaridor.vector;

import com.quaridor.image.BaseImage;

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
 * A pattern fill: the image tiled in device pixels from the device origin, so the pattern keeps its
 * pixel size at every zoom.
 */
public class PatternPaint extends ImagePaint {

  public PatternPaint(BaseImage image, BufferedImageOp imageOp) {
    super(image, imageOp);
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
    BufferedImage tile = getFilteredImage();
    // The tile is anchored at the device origin and xform is replaced by identity, so zoom and
    // user bounds have no effect. deviceBounds also stands in for userBounds, since the tile lives
    // in device space.
    return new TexturePaint(tile, new Rectangle(tile.getWidth(), tile.getHeight()))
        .createContext(cm, deviceBounds, deviceBounds, new AffineTransform(), hints);
  }
}
