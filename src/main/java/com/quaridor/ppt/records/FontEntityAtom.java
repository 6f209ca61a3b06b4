/*
 * Reads a font record of type 4023. It has a fixed 64-byte UTF-16LE name field, then one byte each
 * for character set, font type and flags, then a byte packing pitch and family.
 */
package com.quaridor.ppt.records;

import com.quaridor.office.FontEntry;
import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.Assert;

import java.io.IOException;

/**
 * getPitch returns the pitch nibble and getFamily the family nibble.
 */
public class FontEntityAtom extends LeafRecord
    implements FontEntry {
    /**
     * Stays as the name when no two-byte terminator is found in the 64 bytes.
     */
    private String fontName = "Arial";
    private int charSet;
    private int pitch;
    private int family;
    private int fontFlags;
    private int fontType;

    public FontEntityAtom() {
        super(4023);
    }

    public String getName() {
        return fontName;
    }

    /**
     * Character set 2 (symbol) marks a symbol font.
     */
    public boolean isSymbol() {
        return getCharSet() == 2;
    }
    
    public int getCharSet() {
        return charSet;
    }

    public int getPitch() {
        return pitch;
    }

    public int getFamily() {
        return family;
    }
    
    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // The whole 64-byte field is always consumed, so the single-byte fields after it start at
        // the right place whatever the name's length.
        byte[] copy = new byte[64];
        is.readFully(copy);

        // Search for double-zero character
        for (int i = 0; i < copy.length; i += 2) {
            if (copy[i] == 0 && copy[i + 1] == 0) {
                fontName = new String(copy, 0, i, "UTF-16LE");
                break;
            }
        }
        Assert.assertTrue(fontName != null);
        charSet = is.readUnsignedByte();
        fontType = is.readUnsignedByte();
        fontFlags = is.readUnsignedByte();
        int pitchAndFamily = is.readUnsignedByte();
        // Pitch is the low nibble. Family keeps the high nibble in place without shifting, so a
        // byte of 0x22 gives pitch 2 and family 0x20.
        pitch = pitchAndFamily & 0xf;
        family = pitchAndFamily & 0xf0;
    }

    public String toString() {
        return "FontEntityAtom{font=" + fontName + "}";
    }
}
