/*
 * Holds the default paragraph formatting of one record. read parses a paragraph exception that
 * replaces the empty ParagraphRun set at construction, and clone gives the copy its own record
 * through copy.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * Default paragraph formatting (type 4005): two reserved bytes, then a paragraph exception.
 */
public class ParagraphStyleAtom extends LeafRecord implements Wrapper {
    private BaseRecord record = new ParagraphRun();

    public ParagraphStyleAtom() {
        super(4005);
    }

    protected Object clone() {
        ParagraphStyleAtom copy = (ParagraphStyleAtom)super.clone();
        copy.record = record.copy();
        return copy;
    }

    public BaseRecord getRecord() {
        return record;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // The end is taken before parsing because an exception's length depends on which mask bits
        // it sets. The final skip then lands on the record's end whatever the reader consumed.
        long end = is.getPosition() + size;
        is.readShort();
        record = ParagraphFormatReader.getInstance().read(is);
        is.skipFully(end - is.getPosition());
    }
}
