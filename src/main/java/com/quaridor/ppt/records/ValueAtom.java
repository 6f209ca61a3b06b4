/*
 * Reads a leading 32-bit value and passes the remaining size - 4 bytes to readRest, which
 * subclasses can override to parse what follows.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * An atom that starts with a 32-bit value; anything after the value is skipped.
 */
public class ValueAtom extends LeafRecord {
    private int value;

    public ValueAtom(int type) {
        super(type);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        value = is.readInt();
        readRest(is, size - 4);
    }

    /**
     * Here size already counts only the bytes after the value, and the default skips them all.
     */
    protected void readRest(RecordStream is, int size) throws IOException {
        is.skipFully(size);
    }
}
