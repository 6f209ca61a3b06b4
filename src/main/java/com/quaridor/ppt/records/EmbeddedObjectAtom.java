package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * The settings of an OLE object (type 4035): draw aspect, type, then the external object id that
 * shapes refer to.
 */
public class EmbeddedObjectAtom extends LeafRecord implements ExternalObjectIdHolder {
    private Integer objectId;

    public EmbeddedObjectAtom() {
        super(4035);
    }

    public Integer getExternalObjectId() {
        return objectId;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Skips the draw aspect and the type, 4 bytes each.
        is.skipFully(8);
        objectId = IntegerCache.valueOf(is.readInt());
        // 12 bytes have been read so far; the rest of the body is skipped.
        is.skipFully(size - 12);
    }
}
