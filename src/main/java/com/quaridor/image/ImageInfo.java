package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.Dimension;
import java.awt.Transparency;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Format, size and transparency of an image, read from its header alone. The format codes are
 * those of the readers: 0 JPEG, 1 GIF, 2 PNG, 3 BMP or DIB.
 */
public class ImageInfo {
    private final int format;
    private final Dimension dimension;
    private final int transparency;
    /**
     * True only for a JPEG whose frame marker is progressive.
     */
    private final boolean fullDecode;

    public ImageInfo(int format, Dimension dimension, int transparency, boolean fullDecode) {
        this.format = format;
        this.dimension = dimension;
        this.transparency = transparency;
        this.fullDecode = fullDecode;
    }

    public int getFormat() {
        return format;
    }

    public Dimension getDimension() {
        return new Dimension(dimension);
    }

    public int getTransparency() {
        return transparency;
    }

    /** True for progressive JPEGs, which decode the whole image even for a region. */
    public boolean prefersFullDecode() {
        return fullDecode;
    }

    /**
     * The first four bytes pick the reader. Anything unrecognised is read as a bare DIB whose
     * first int is its header size.
     */
    public static ImageInfo read(DataSource source) throws IOException {
        InputStream stream = source.openStream();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
            int magic = in.readInt();
            if ((magic >>> 16) == 0xFFD8) {
                // The low half of the first int is the marker that follows the JPEG start.
                return readJpeg(in, magic & 0xFFFF);
            } else if (magic == 0x89504E47) {
                return readPng(in);
            } else if (magic == 0x47494638) {
                return readGif(in);
            } else if ((magic >>> 16) == 0x424D) {
                // Four bytes of the 14-byte file header are read, so skipping 10 reaches the info
                // header size.
                skip(in, 10);
                return readDib(in, in.readInt());
            } else {
                return readDib(in, magic);
            }
        } finally {
            // Closes the stream even when a read throws.
            stream.close();
        }
    }

    /** Walks the markers up to the first start-of-frame. */
    private static ImageInfo readJpeg(DataInputStream in, int marker) throws IOException {
        while (true) {
            // These markers carry no length: fill bytes, the start marker, restart markers and one
            // other. They are stepped over one byte at a time.
            while (marker == 0xFFFF || marker == 0xFFD8 || (marker >= 0xFFD0 && marker <= 0xFFD7) || marker == 0xFF01) {
                marker = 0xFF00 | in.readUnsignedByte();
            }
            // A marker that does not start with 0xFF means the walk is out of step with the
            // stream.
            if ((marker & 0xFF00) != 0xFF00) throw new IOException("Bad JPEG marker " + Integer.toHexString(marker));
            int length = in.readUnsignedShort();
            // A frame header; C4, C8 and CC share the range but are not frames.
            if (marker >= 0xFFC0 && marker <= 0xFFCF && marker != 0xFFC4 && marker != 0xFFC8 && marker != 0xFFCC) {
                in.readUnsignedByte(); // precision
                int height = in.readUnsignedShort();
                int width = in.readUnsignedShort();
                // True for C2, C6, CA and CE, the progressive frame types.
                boolean progressive = (marker & 3) == 2;
                return new ImageInfo(0, new Dimension(width, height), Transparency.OPAQUE, progressive);
            }
            // The length counts its own two bytes.
            skip(in, length - 2);
            marker = in.readUnsignedShort();
        }
    }

    /** IHDR gives the size; an alpha colour type or a tRNS chunk before IDAT gives transparency. */
    private static ImageInfo readPng(DataInputStream in) throws IOException {
        // Four of the eight signature bytes are read already, then the IHDR length and type come.
        skip(in, 12); // rest of signature, IHDR length and type
        int width = in.readInt();
        int height = in.readInt();
        in.readUnsignedByte(); // bit depth
        int colorType = in.readUnsignedByte();
        // One byte each for compression, filter and interlace, then the 4-byte CRC.
        skip(in, 7); // compression, filter, interlace, CRC
        // Bit 4 is set for the colour types that carry alpha.
        int transparency = (colorType & 4) != 0 ? Transparency.TRANSLUCENT : Transparency.OPAQUE;
        // tRNS must come before IDAT, so the walk ends at the first IDAT or IEND.
        while (transparency == Transparency.OPAQUE) {
            int length = in.readInt();
            int type = in.readInt();
            if (type == 0x74524E53) { // tRNS
                transparency = Transparency.BITMASK;
            } else if (type == 0x49444154 || type == 0x49454E44) { // IDAT, IEND
                break;
            }
            // The chunk data plus its 4-byte CRC.
            skip(in, length + 4L);
        }
        return new ImageInfo(2, new Dimension(width, height), transparency, false);
    }

    /** Logical screen size; a graphic control extension right after the colour table may mark a transparent colour. */
    private static ImageInfo readGif(DataInputStream in) throws IOException {
        // The version after the "GIF8" already read.
        skip(in, 2);
        // GIF sizes are little-endian.
        int width = Short.reverseBytes(in.readShort()) & 0xFFFF;
        int height = Short.reverseBytes(in.readShort()) & 0xFFFF;
        int flags = in.readUnsignedByte();
        // Background colour index and aspect ratio.
        skip(in, 2);
        // The table has 2^(n+1) entries of 3 bytes; low bits 7 give 256 entries, 768 bytes.
        if ((flags & 0x80) != 0) skip(in, 3L << ((flags & 7) + 1));
        int transparency = Transparency.OPAQUE;
        // Only an extension right after the colour table is examined; one further on leaves the
        // image opaque.
        if (in.readUnsignedByte() == 0x21 && in.readUnsignedByte() == 0xF9) {
            in.readUnsignedByte();
            // Bit 0 of the packed byte flags a transparent colour.
            if ((in.readUnsignedByte() & 1) != 0) transparency = Transparency.BITMASK;
        }
        return new ImageInfo(1, new Dimension(width, height), transparency, false);
    }

    /** A BITMAPINFOHEADER (40 bytes or longer); the height is negative for top-down rows. */
    private static ImageInfo readDib(DataInputStream in, int headerSize) throws IOException {
        // Header fields are little-endian, and headers shorter than 40 bytes are refused.
        if (Integer.reverseBytes(headerSize) < 40) throw new IOException("Unknown image format");
        int width = Integer.reverseBytes(in.readInt());
        int height = Math.abs(Integer.reverseBytes(in.readInt()));
        return new ImageInfo(3, new Dimension(width, height), Transparency.OPAQUE, false);
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            // skip may return 0 before the end; reading one byte tells a real end from a stall.
            if (skipped <= 0) {
                if (in.read() < 0) throw new IOException("Unexpected end of image");
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
