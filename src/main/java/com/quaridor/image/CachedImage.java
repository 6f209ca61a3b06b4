package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;

/** Keeps the decoded image until memory runs short, then decodes it again when asked. */
public class CachedImage extends LazyImage {
    private SoftReference cache;

    public CachedImage(DataSource source, int format) {
        super(source, format);
    }

    public synchronized BufferedImage getImage() {
        // The collector may have cleared the reference; the image is then decoded again and cached
        // anew.
        BufferedImage image = cache != null ? (BufferedImage) cache.get() : null;
        if (image == null) {
            image = super.getImage();
            cache = new SoftReference(image);
        }
        return image;
    }
}
