package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the pictures of a document by format code (0 JPEG, 1 GIF, 2 PNG, 3 BMP or DIB): bitmaps
 * through BmpReader, the rest through the first region reader the platform offers.
 */
public class TonicImageReader implements RegionReader {
    private static final TonicImageReader instance = new TonicImageReader();

    /**
     * The names are tried in this order.
     */
    private final RegionReader regionReader = (RegionReader) Instantiator.createFirstAvailable(new String[] {
            "com.quaridor.image.IIOImageReader",
            "com.quaridor.image.ToolkitImageReader" });

    public static TonicImageReader getInstance() {
        return instance;
    }

    public BufferedImage read(DataSource source, int format) throws IOException {
        if (format == 3) {
            return readBitmap(source);
        }
        // The header is read first to learn the full size, so the source is opened twice.
        Rectangle all = new Rectangle(ImageInfo.read(source).getDimension());
        return regionReader.readRegion(source, format, all, all.getSize());
    }

    public BufferedImage readRegion(DataSource source, int format, Rectangle region, Dimension size) throws IOException {
        if (format == 3) {
            // Bitmaps are decoded whole, then cropped and scaled.
            return ImageOps.scale(readBitmap(source), region, size);
        }
        return regionReader.readRegion(source, format, region, size);
    }

    /** A BMP file starts with "BM"; a DIB starts straight with its info header. */
    private static BufferedImage readBitmap(DataSource source) throws IOException {
        InputStream in = new BufferedInputStream(source.openStream());
        try {
            // mark and reset let BmpReader see the first two bytes again.
            in.mark(2);
            boolean isBmpFile = in.read() == 'B' && in.read() == 'M';
            in.reset();
            return new BmpReader(in, isBmpFile).getImage();
        } finally {
            // Closing the buffer closes the source's stream too.
            in.close();
        }
    }
}
