/*
 * Builds a record from a stream. It reads one int of flags, then walks the parts in array order
 * and lets each part whose mask meets the flags read its data into the record. The array order
 * must match the order of fields in the stream, since unflagged parts consume no bytes.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

abstract class FlaggedRecordReader implements RecordReader {
    private PropertyBase[] parts;

    public FlaggedRecordReader(PropertyBase[] parts) {
        this.parts = parts;
    }
    
    /**
     * Called once per read, so each read fills a new record.
     */
    protected abstract BaseRecord createRecord();

    public BaseRecord read(RecordStream is)
        throws IOException {
        BaseRecord record = createRecord();
        int flags = is.readInt();

        for (int i = 0; i < parts.length; i++) {
            if ((flags & parts[i].getMask()) != 0) {
                parts[i].read(is, flags, record);
            }
        }
        return record;
    }
}
