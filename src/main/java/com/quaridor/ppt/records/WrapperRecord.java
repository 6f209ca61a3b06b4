package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import java.io.IOException;

/**
 * A record that wraps a single nested flag set record.
 */
public class WrapperRecord extends LeafRecord implements Wrapper {
    private FlagSetRecord record;

    protected Object clone() {
        WrapperRecord wr = (WrapperRecord) super.clone();
        // Copies the nested record so the clone and this wrapper do not share it.
        wr.record = (FlagSetRecord) record.copy();
        return wr;
    }

    public WrapperRecord() {
        super(1016 + 2988);
    }

    public BaseRecord getRecord() {
        return record;
    }

    public void read(RecordStream in, int recLen, RecordStore store) throws IOException {
        // The nested record comes from the stream through the registry factory. recLen is ignored.
        // A different record type fails the cast with ClassCastException.
        record = (FlagSetRecord) CharacterFormatReader.getFactory().read(in);
    }
}
