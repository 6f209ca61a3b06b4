package com.quaridor.vector;

import com.quaridor.image.BaseImage;
import com.quaridor.image.BufferedImageSource;
import com.quaridor.image.ImageOps;

import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public abstract class ImagePaint implements Paint {

  protected final BaseImage image;
  protected final BufferedImageOp imageOp;

  public ImagePaint(BaseImage image, BufferedImageOp imageOp) {
    // A filter on a buffered image is applied once, here, and dropped, so imageOp ends up non-null
    // only for other image types.
    if (image instanceof BufferedImageSource && imageOp != null) {
      image = new BufferedImageSource(ImageOps.filter(image.getImage(), imageOp), ImageOps.getInfo(image));
      imageOp = null;
    }
    this.image = image;
    this.imageOp = imageOp;
  }

  public int getTransparency() {
    return image.getTransparency();
  }

  public BufferedImage getFilteredImage() {
    // A null imageOp is passed through when the filter was already applied in the constructor.
    return ImageOps.filter(image.getImage(), imageOp);
  }
}
