/*
 * Reads the common part of picture records and leaves the picture bytes in the file. read takes an
 * owner id and an object id, plus create and modify times when bit 0 of the instance is set. It
 * then calls the subclass's readBody, skips the picture data and keeps a RecordStreamSource
 * pointing at it. getHeaderSize must match the bytes read before the data, or the source points at
 * the wrong bytes.
 */
package com.quaridor.ppt.records;

import com.quaridor.io.DataSource;
import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.awt.Dimension;
import java.io.IOException;

public abstract class StreamBackedRecord
extends LeafRecord
implements PictureRecord {
    private long ownerId;
    private long objectId;
    private long createTime;
    private long modifyTime;

    private DataSource stream;
    
    public StreamBackedRecord(int type) {
        super(type);
        // The instance values chosen here all have bit 0 clear, so records keeping them have a
        // 16-byte common header.
        switch (type) {
        case 61466 :
            setInstance((short) 0x3D4);
            break;
        case 61467 :
            setInstance((short) 0x216);
            break;
        case 61468 :
            setInstance((short) 0x542);
            break;
        case 61469 :
            setInstance((short) 0x46A);
            break;
        case 61470 :
            setInstance((short) 0x6E0);
            break;
        case 61471 :
            setInstance((short) 0x7A8);
            break;
        default :
            setInstance((short) 0);
            break;
        }
    }
    
    /**
     * For example, type 61469 gives format 5.
     */
    public int getFormat() {
        return getType() - 61464;
    }

    protected abstract int getFixedSize();
    protected abstract void readBody(RecordStream is) throws IOException;
    public abstract Dimension getImageSize() throws IOException;

    /**
     * For example, a fixed size of 34 gives 50 bytes, or 66 with the extended header.
     */
    protected int getHeaderSize() {
        return (hasExtendedHeader() ? 32 : 16) + getFixedSize();
    }
    
    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Taken before any field is read, so the data offset is this start plus the header size.
        long storageStart = is.getPosition();
        
        ownerId = is.readLong();
        objectId = is.readLong();
        if (hasExtendedHeader()) {
            createTime = is.readLong();
            modifyTime = is.readLong();
        }

        readBody(is);

        // size counts the header too. For example, a size of 1050 with a 50-byte header leaves
        // 1000 bytes of picture data, which are skipped instead of loaded.
        int fileSize = size - getHeaderSize();
        is.skipData(fileSize);
        stream = new RecordStreamSource(is.getStream(),
                                        storageStart + getHeaderSize(),
                                        fileSize);
    }

    /**
     * Rebuilt from the header size plus the stored data length, so it needs read to have run
     * first.
     */
    public int getRecordLength() {
        return getHeaderSize() + (int)stream.getLength();
    }

    public DataSource getStream() {
        return stream;
    }

    private boolean hasExtendedHeader() {
        return (getInstance() & 1) != 0;
    }
}
