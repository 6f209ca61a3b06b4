/*
 * Reads a notes page record: a 32-bit slide id, then 16 bits of flags kept in the inherited flags
 * field. Any bytes after those are skipped.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * A notes page's slide id and flags (type 1009).
 */
public class NotesAtom extends FlagsAtom {
    private Integer slideId;

    public NotesAtom() {
        super(1009);
    }

    public Integer getSlideId() {
        return slideId;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        slideId = IntegerCache.valueOf(is.readInt());
        flags = is.readUnsignedShort();
        // The 6 bytes already read are subtracted, so the stream ends at the record's end even
        // when the record is longer.
        is.skipFully(size - 6);
    }
}
