/*
 * Reads a bitmap picture record, whose body is one tag byte before the image file, and finds the
 * image's size by asking ImageIO for a reader of the stored stream.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * A bitmap picture record: after the ids a one-byte tag, then the image file.
 */
public class BitmapBlip extends StreamBackedRecord {

    public BitmapBlip(int type) {
        super(type);
    }

    protected int getFixedSize() {
        // One byte, the tag that readBody reads.
        return 1;
    }

    protected void readBody(RecordStream is) throws IOException {
        is.readUnsignedByte();
    }

    /**
     * Read from the image's header; empty when no image reader knows the format.
     */
    public Dimension getImageSize() throws IOException {
        InputStream stream = getStream().openStream();
        try {
            ImageInputStream in = ImageIO.createImageInputStream(stream);
            try {
                Iterator readers = ImageIO.getImageReaders(in);
                if (!readers.hasNext()) {
                    // No reader knows the format, so width and height are both 0.
                    return new Dimension();
                }
                ImageReader reader = (ImageReader)readers.next();
                try {
                    reader.setInput(in);
                    // The size is taken from the file's first image, index 0.
                    return new Dimension(reader.getWidth(0), reader.getHeight(0));
                } finally {
                    // Each finally block releases what its try opened: the reader first, then the
                    // image stream, then the raw stream.
                    reader.dispose();
                }
            } finally {
                in.close();
            }
        } finally {
            stream.close();
        }
    }
}
