package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * An anchor of type 61456, in either an 8-byte short form or AnchorAtom's 16-byte form.
 */
public class ClientAnchorAtom extends AnchorAtom {
    /**
     * Starts at 8, the short form; read replaces it with the body size actually seen.
     */
    private int recordSize = 8;
    
    public ClientAnchorAtom() {
        super(61456);
    }

    /**
     * An 8-byte body holds four shorts: top, left, right, bottom. For example, left 10 and right
     * 50 give width 40. Any other size is left to AnchorAtom.
     */
    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        recordSize = size;
        if (recordSize == 8) {
            bounds.y = is.readShort();
            bounds.x = is.readShort();
            bounds.width = is.readShort() - bounds.x;
            bounds.height = is.readShort() - bounds.y;
        } else {
            super.read(is, size, store);
        }
    }
}
