package com.quaridor.io;

/**
 * Base class for code pages mapping 80-FF to Unicode. 
 */
public abstract class TableCodePage implements StringDecoder {

    private char[] table;
    
    /**
     * @param chars String of 128 characters that the bytes 80 to FF map to
     */
    public TableCodePage(String chars) {
        // The table must cover exactly the 128 bytes from 0x80 to 0xFF, or decode could index past
        // its end.
        if (chars.length() != 128) {
            throw new IllegalArgumentException("Expected 128 characters");
        }
        this.table = chars.toCharArray();
    }

    public String decode(byte[] bytes, int offset, int length) {
        StringBuffer buffer = new StringBuffer(length);
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            // The mask keeps c in 0..255. Bytes below 0x80 pass through as themselves, and higher
            // bytes index the table at c - 0x80, which is 0..127.
            char c = (char)(0xFF & bytes[i]); 
            buffer.append(c < 0x80 ? c : table[c - 0x80]);
        }
        return buffer.toString();
    }
    
}
