/*
 * Reads a picture record whose body holds the uncompressed size, bounds, image extent, an offset,
 * a compression flag and a 0xFE trailer. It exposes the picture bytes either inflated or raw.
 * StreamBackedRecord calls readBody during read and uses getFixedSize to find where the picture
 * data starts.
 */
package com.quaridor.ppt.records;

import com.quaridor.io.DataSource;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.Assert;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public abstract class CompressedImageRecord
extends StreamBackedRecord
{
    private long size;
    private Rectangle bounds;
    private Dimension extent;
    private long offset;
    private int compressFlag;
    private int trailer;

    public CompressedImageRecord(int id) {
        super(id);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Returns a new Dimension, so a caller's change does not alter the record.
     */
    public Dimension getImageSize() {
        return new Dimension(extent);
    }

    /**
     * This must equal the bytes readBody consumes, because StreamBackedRecord adds it to the
     * header size to locate the picture data.
     */
    protected int getFixedSize() {
        return 34;
    }

    protected void readBody(RecordStream is)
        throws IOException
    {
        size = is.readUnsignedInt();
        bounds = new Rectangle();
        is.readBounds(bounds);
        extent = new Dimension(is.readInt(), is.readInt());
        offset = is.readUnsignedInt();
        compressFlag = is.readUnsignedByte();
        trailer = is.readUnsignedByte();
        // Any trailer other than 0xFE fails the assertion and stops the read.
        Assert.assertEquals(0xFE, trailer);
    }

    public DataSource getStream() {
        final DataSource stream = super.getStream();
        // Flag 0 means the stored bytes are deflate data and must be inflated on each open. Any
        // other value returns the bytes as stored.
        if (compressFlag == 0) {
            return new DataSource() {
                public InputStream openStream() throws IOException {
                    return new InflaterInputStream(stream.openStream());
                }

                public long getLength() {
                    // Reports the size read from the header, not the number of bytes stored in the
                    // file.
                    return size;
                }
            };
        } else {
            return stream;
        }
    }
}
