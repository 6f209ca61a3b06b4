/*
 * Reads a slide record's fixed fields in stored order: layout, 8 placeholder bytes, master id,
 * notes id and 16-bit flags. These are 22 bytes in all, and anything after them is skipped.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * A slide's layout, the ids of its master and notes, and its flags (type 1007).
 */
public class SlideAtom extends FlagsAtom {
    private int layout;
    /**
     * readFully fills this array in place, so exactly 8 bytes are consumed.
     */
    private byte[] placeholders = new byte[8];
    private Integer masterId;
    private int notesId;

    public SlideAtom() {
        super(1007);
    }

    public int getLayoutType() {
        return layout;
    }

    public Integer getMasterId() {
        return masterId;
    }

    public void setMasterId(Integer masterId) {
        this.masterId = masterId;
    }

    /**
     * Returns the notes id, the fourth field read, not a slide id.
     */
    public int getId() {
        return notesId;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        layout = is.readInt();
        is.readFully(placeholders);
        masterId = IntegerCache.valueOf(is.readInt());
        notesId = is.readInt();
        flags = is.readUnsignedShort();
        is.skipFully(size - 22);
    }
}
