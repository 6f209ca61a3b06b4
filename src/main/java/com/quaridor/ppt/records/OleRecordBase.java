package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * The storage of an embedded OLE object; its data is not read.
 */
public abstract class OleRecordBase extends LeafRecord {
    public OleRecordBase(int type) {
        super(type);
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Skips the whole body, leaving the stream at the start of the next record.
        is.skipFully(size);
    }
}
