/*
 * Holds a record's text, decoded from the record's bytes as UTF-16LE by read, or replaced directly
 * through setText.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * A string of UTF-16LE characters: the text of a shape or a name.
 */
public class TextBodyRecord extends LeafRecord {
    private String text = "";

    public TextBodyRecord(int type) {
        super(type);
    }

    public TextBodyRecord(int type, String text) {
        super(type);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        byte[] data = new byte[size];
        is.readFully(data);
        // size & ~1 drops a trailing odd byte, so 7 bytes decode as 3 characters, yet all size
        // bytes are consumed.
        text = new String(data, 0, size & ~1, "UTF-16LE");
    }

    public String toString() {
        return "TextBodyRecord{type=" + getType() + ",text=" + text + "}";
    }
}
