/*
 * Reads and sizes the zero-terminated UTF-16LE string data of a complex property.
 */
package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * A string stored as UTF-16LE complex data, ending with a zero character.
 */
class StringProperty extends PropertyBase
{
    StringProperty(int id, String name)
    {
        super(id, name);
    }

    public Object read(RecordStream in, int size) throws IOException
    {
        byte[] data = new byte[size];
        in.readFully(data);
        int length = 0;
        // Steps two bytes at a time up to a zero pair or the end: bytes H,0,i,0,0,0 give length 4.
        while (length + 1 < size && (data[length] != 0 || data[length + 1] != 0)) {
            length += 2;
        }
        return new String(data, 0, length, "UTF-16LE");
    }

    public int getSize(Object value)
    {
        // A string counts 2 bytes per character plus the terminator, so "Hi" needs 6; a number
        // passes through as the byte count.
        return value instanceof String ? 2 * (((String)value).length() + 1) : ((Number)value).intValue();
    }
}
