/*
 * Holds an image and the image filter to draw it with, as returned for tiled image fills.
 */
package com.quaridor.office.render;

import com.quaridor.image.BaseImage;

import java.awt.image.BufferedImageOp;

class ImageFilterPair {

  private final BaseImage image;
  private final BufferedImageOp filter;

  public ImageFilterPair(BaseImage ref, BufferedImageOp op) {
    image = ref;
    filter = op;
  }

  public BaseImage getImage() {
    return image;
  }

  public BufferedImageOp getFilter() {
    return filter;
  }
}
