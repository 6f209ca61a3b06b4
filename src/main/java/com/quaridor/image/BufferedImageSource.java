/*
 * Wraps an already decoded BufferedImage as an image with no data source. Equality and hashing
 * follow the wrapped image, and getFormat returns the transparency code chosen in the constructor.
 */
package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class BufferedImageSource extends BaseImage {
    private int transparencyCode;
    private BufferedImage image;

    public BufferedImageSource(BufferedImage image, boolean transparent) {
        this.image = image;
        // getFormat returns this code instead of a format code: -3 when built as transparent, -2
        // otherwise.
        this.transparencyCode = (transparent ? -3 : -2);
    }

    public int hashCode() {
        return image.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BufferedImageSource)) {
            return false;
        }
        // Two wrappers are equal when their images are equal by the image's own equals, which
        // keeps equals consistent with hashCode.
        return (getImage().equals(((BufferedImageSource) obj).getImage()));
    }

    /**
     * There is no backing data source, so this returns null.
     */
    public DataSource getSource() {
        return null;
    }

    public BufferedImage getImage() {
        return image;
    }

    /**
     * This comes from the image's color model and does not depend on the constructor's transparent
     * flag.
     */
    public int getTransparency() {
        return image.getColorModel().getTransparency();
    }

    public Dimension getDimension() {
        return new Dimension(image.getWidth(), image.getHeight());
    }

    public int getFormat() {
        return transparencyCode;
    }
}
