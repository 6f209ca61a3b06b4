/*
 * Draws one image over the bounds passed to render, with ShapeUtils.fitTransform mapping the
 * image's pixel rectangle onto those bounds.
 */
package com.quaridor.vector;

import com.quaridor.image.BaseImage;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class ImagePainter implements Drawable {
  private BaseImage image;

  public ImagePainter(BaseImage image) {
    this.image = image;
  }

  public void render(VectorGraphics gr, Rectangle2D bounds) {
    // scale the image to fill the bounds
    Rectangle r = new Rectangle(image.getDimension());
    gr.drawImage(image, ShapeUtils.fitTransform(r, bounds), null);
  }
}
