package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * Header and footer settings (type 4058): the date format index, then the flags saying which
 * fields are shown.
 */
public class HeadersFootersAtom extends LeafRecord {
    private int dateFormatIndex;
    private int formatType;

    public HeadersFootersAtom() {
        super(4058);
    }

    public int getDateFormatIndex() {
        return dateFormatIndex;
    }

    public int getFormatType() {
        return formatType;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // A signed 16-bit index, then an unsigned 16-bit word of field flags, 4 bytes in all.
        dateFormatIndex = is.readShort();
        formatType = is.readUnsignedShort();
        // Skips any bytes past the first 4 so the stream ends where the record does.
        is.skipFully(size - 4);
    }
}
