package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * An atom whose contents nothing reads: its body is skipped.
 */
public class GenericAtom extends LeafRecord {
    public GenericAtom(int type) {
        super(type);
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Skipping the whole body leaves the stream at the next record, whatever the size.
        is.skipFully(size);
    }
}
