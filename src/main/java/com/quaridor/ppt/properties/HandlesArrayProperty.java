/*
 * Array property of 36-byte handles, each decoded as nine 4-byte ints through the parent's int
 * reader into an int[][]. The header's element size must be 36, and elementSizeOf reports 36, so
 * getSize is 6 + 36 * count.
 */
package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;
import com.quaridor.util.Assert;

import java.io.IOException;

class HandlesArrayProperty extends ArrayProperty
{
    public HandlesArrayProperty(int id, String name)
    {
        super(id, name);
    }

    protected Object readElements(RecordStream in, int numElements, int elementSize) throws IOException
    {
        Assert.assertEquals(36, elementSize);
        int[][] result = new int[numElements][];
        for (int i = 0; i < numElements; i++) {
            result[i] = (int[])super.readElements(in, 9, 4);
        }
        return result;
    }

    protected int elementSizeOf(Object value)
    {
        return 36;
    }
}
