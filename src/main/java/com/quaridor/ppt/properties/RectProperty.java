package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * Elements of 1 << shift values each (a colour and position pair, a rectangle), read into one int
 * array. Elements half that size hold 16-bit values.
 */
class RectProperty extends ArrayProperty
{
    private int shift;

    RectProperty(int id, String name, int shift)
    {
        super(id, name);
        this.shift = shift;
    }

    protected int elementSize(int raw)
    {
        // 0xFFF0 in the low half marks half-size elements. With shift 1 that gives 4 bytes, which
        // is two 16-bit values.
        return (raw & 0xffff) == 0xfff0 ? 2 << shift : raw;
    }

    protected Object readElements(RecordStream in, int numElements, int elementSize) throws IOException
    {
        int[] result = new int[numElements << shift];
        // Elements smaller than 4 bytes per value are read as shorts. For example, shift 2 with
        // 8-byte elements reads four shorts each.
        boolean shorts = elementSize < 4 << shift;
        for (int i = 0; i < result.length; i++) {
            result[i] = shorts ? in.readShort() : in.readInt();
        }
        return result;
    }
}
