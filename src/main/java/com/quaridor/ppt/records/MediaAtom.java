package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * The external object id and the play flags of a movie or sound (type 4100).
 */
public class MediaAtom extends LeafRecord implements ExternalObjectIdHolder {
    private Integer objectId;

    public MediaAtom() {
        super(4100);
    }

    public Integer getExternalObjectId() {
        return objectId;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        objectId = IntegerCache.valueOf(is.readInt());
        // The two bytes of play flags are read and dropped.
        is.readUnsignedShort();
        // The 4-byte id plus 2 flag bytes, hence size minus 6.
        is.skipFully(size - 6);
    }
}
