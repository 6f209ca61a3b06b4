/*
 * Caches the image returned by LazyImage on the first call and returns it afterwards. A null
 * result is not cached, so the next call asks again.
 */
package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.image.BufferedImage;

/** Always retains image */
public class RetainedLazyImage extends LazyImage {
    private BufferedImage image;

    public RetainedLazyImage(DataSource source, int format) {
        super(source, format);
    }

    public synchronized BufferedImage getImage() {
        if (image == null) {
            image = super.getImage();
        }
        return image;
    }
}
