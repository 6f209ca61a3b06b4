package com.quaridor.image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

/** Reads a BMP file or, with isBmpFile false, a DIB embedded in a metafile record. */
public class BitmapReader extends BmpReader {
    public BitmapReader(InputStream in, boolean isBmpFile) throws IOException {
        super(in, isBmpFile);
    }

    public BufferedImage read() {
        return getImage();
    }
}
