package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * Names a slide in a slide list (type 1011): the persist id of its container and its slide id.
 */
public class PersistRefAtom extends LeafRecord {
    private Integer persistRef;
    private Integer slideId;

    public PersistRefAtom() {
        super(1011);
    }

    public Integer getPersistRef() {
        return persistRef;
    }

    public Integer getSlideId() {
        return slideId;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // The persist id of the slide's container.
        persistRef = IntegerCache.valueOf(is.readInt());
        // The two ints between it and the slide id are read and dropped.
        is.readInt();
        is.readInt();
        slideId = IntegerCache.valueOf(is.readInt());
        // Four ints are read, hence size minus 16.
        is.skipFully(size - 16);
    }
}
