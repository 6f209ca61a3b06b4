/*
 * Paints a solid color into an ARGB raster sized to the target bounds in device pixels, renders
 * the wrapped Drawable over it, then draws that raster into the bounds. render gets the pixel size
 * from the scale of the graphics' font render context transform, and rasterize fills the fresh
 * image and runs the nested render on it.
 */
package com.quaridor.vector;

import com.quaridor.image.BaseImage;
import com.quaridor.image.BufferedImageSource;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Rasterizes the given drawable over a solid color background,
 * then draws the rasterized image into the target bounds.
 */
public class FillPainter implements Drawable {

    private Drawable painter;
    private Color fillColor;

    public FillPainter(Drawable painter, Color fillColor) {
      this.painter = painter;
      this.fillColor = fillColor;
    }

    public void render(VectorGraphics graphics, Rectangle2D bounds) {
      AffineTransform ctm = graphics.getFontRenderContext().getTransform();
      // Each side is the bounds' size times the device scale, truncated: 10.7 wide at scale 2
      // gives 21 pixels. A side that truncates to zero leaves rect empty, so nothing is drawn.
      Dimension dim = new Dimension((int)(ctm.getScaleX() * bounds.getWidth()),
                                    (int)(ctm.getScaleY() * bounds.getHeight()));
      Rectangle rect = new Rectangle(dim);
      if (!rect.isEmpty()) {
          graphics.drawImage(rasterize(painter, fillColor, dim),
                             ShapeUtils.fitTransform(rect, bounds), null);
      }
    }

    public static BaseImage rasterize(Drawable painter, Color fillColor, Dimension dim) {
      BufferedImage image =
              new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      Rectangle rect = new Rectangle(dim);
      // The new image starts fully transparent, and Src writes the fill color, alpha included,
      // without blending against it.
      g.setComposite(AlphaComposite.Src);
      g.setPaint(fillColor);
      g.fill(rect);
      g.dispose();
      VectorGraphics target = ShapeUtils.createGraphics(image, false);
      // The painter draws over the filled background on its own graphics, inside the same pixel
      // rectangle.
      painter.render(target, rect);
      target.reset();
      return new BufferedImageSource(image, false);
  }
}
