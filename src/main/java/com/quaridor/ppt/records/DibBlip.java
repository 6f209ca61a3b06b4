package com.quaridor.ppt.records;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A device independent bitmap (type 61471): the bitmap's header and bits, without a file header.
 */
public class DibBlip extends BitmapBlip {
    public DibBlip() {
        super(61471);
    }

    /**
     * Read from the bitmap header, which has 16-bit sizes when it is 12 bytes long.
     */
    public Dimension getImageSize() throws IOException {
        DataInputStream in = new DataInputStream(getStream().openStream());
        try {
            // Bitmap headers are little-endian while DataInputStream reads big-endian, hence the
            // byte swaps.
            int headerSize = Integer.reverseBytes(in.readInt());
            if (headerSize == 12) {
                return new Dimension(Short.reverseBytes(in.readShort()),
                                     Short.reverseBytes(in.readShort()));
            }
            // A negative height marks a top-down bitmap, so the height is its absolute value.
            return new Dimension(Integer.reverseBytes(in.readInt()),
                                 Math.abs(Integer.reverseBytes(in.readInt())));
        } finally {
            in.close();
        }
    }
}
