package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * Points as x, y pairs in one int array. Elements are two 16-bit values (size 4, or 0xFFF0) or two
 * 32-bit values (size 8).
 */
class VerticesProperty extends ArrayProperty
{
    VerticesProperty(int id, String name)
    {
        super(id, name);
    }

    protected int elementSize(int raw)
    {
        // 0xFFF0 in the low half means 4-byte elements of two shorts.
        return (raw & 0xffff) == 0xfff0 ? 4 : raw;
    }

    protected Object readElements(RecordStream in, int numElements, int elementSize) throws IOException
    {
        int[] result = new int[2 * numElements];
        for (int i = 0; i < result.length; i++) {
            // Any element size other than 4 reads each coordinate as a full int.
            result[i] = elementSize == 4 ? in.readShort() : in.readInt();
        }
        return result;
    }

    protected int lengthOf(Object value)
    {
        // Two ints make one point, so an array of 6 gives 3 points.
        return ((int[])value).length / 2;
    }

    protected int elementSizeOf(Object value)
    {
        // The reported size is always 8, whatever size the points were read with.
        return 8;
    }
}
