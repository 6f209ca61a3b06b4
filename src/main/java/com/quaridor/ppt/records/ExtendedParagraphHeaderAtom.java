/*
 * Reads a record of type 4015 holding a reference id and an index as two ints. The reference id is
 * kept boxed, so it is null until read or set.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

public class ExtendedParagraphHeaderAtom extends LeafRecord {
    private Integer refId;
    private int index;

    public ExtendedParagraphHeaderAtom() {
        super(4015);
    }

    public Integer getRefId() {
        return refId;
    }

    public void setRefId(Integer refId) {
        this.refId = refId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Boxes through IntegerCache, so equal ids may share one Integer.
        refId = IntegerCache.valueOf(is.readInt());
        index = is.readInt();
    }
}
