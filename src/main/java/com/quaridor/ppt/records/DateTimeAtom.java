package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * A date/time field (type 4087): its position, then the index of its format.
 */
public class DateTimeAtom extends IntegerAtom {
    private int format;

    public DateTimeAtom() {
        super(4087);
    }

    public int getFormat() {
        return format;
    }

    protected void readRest(RecordStream is, int size) throws IOException {
        format = is.readUnsignedByte();
        // Only the format byte is kept; the remaining size - 1 bytes are skipped.
        is.skipFully(size - 1);
    }
}
