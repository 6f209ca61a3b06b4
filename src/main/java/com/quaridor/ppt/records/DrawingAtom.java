/*
 * Reads a record of type 61448 holding two ints, header flags and a length. Only the length can be
 * read and changed.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

public class DrawingAtom extends LeafRecord {
    private int headerFlags;
    private int length;

    public DrawingAtom() {
        super(61448);
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Reads exactly 8 bytes, whatever size is passed.
        headerFlags = is.readInt();
        length = is.readInt();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
