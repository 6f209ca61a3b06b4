package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * Text stored one byte a character, each the low byte of a UTF-16 character (type 4008).
 */
public class TextBytesAtom extends TextBodyRecord {
    public TextBytesAtom() {
        super(4008);
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        byte[] data = new byte[size];
        is.readFully(data);
        // ISO-8859-1 maps each byte to the character with the same code, 0 to 255.
        setText(new String(data, "ISO-8859-1"));
    }
}
