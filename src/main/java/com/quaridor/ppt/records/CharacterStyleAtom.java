/*
 * Leaf record that holds one CharacterRun, exposed through getRecord; read fills it from the
 * shared character-format factory and does not use recLen.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import java.io.IOException;

/**
 * Default character formatting (type 4004): a single character run.
 */
public class CharacterStyleAtom extends LeafRecord implements Wrapper {
    private CharacterRun record;

    protected Object clone() {
        CharacterStyleAtom wr = (CharacterStyleAtom) super.clone();
        // The clone gets the result of record.copy() instead of this record's run reference.
        wr.record = (CharacterRun) record.copy();
        return wr;
    }

    public CharacterStyleAtom() {
        // 1016 + 2988 gives the record type 4004.
        super(1016 + 2988);
    }

    public BaseRecord getRecord() {
        return record;
    }

    public void read(RecordStream in, int recLen, RecordStore store) throws IOException {
        record = (CharacterRun) CharacterFormatReader.getFactory().read(in);
    }
}
