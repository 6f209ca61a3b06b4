/*
 * Reads an array property's elements as 16-bit values into one short array, and measures such an
 * array back in elements of four shorts, 8 bytes, each.
 */
package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * Formulas of 8 bytes each (flags and three parameters) read into one short array.
 */
class CalculationProperty extends ArrayProperty
{
    CalculationProperty(int id, String name)
    {
        super(id, name);
    }

    protected Object readElements(RecordStream in, int numElements, int elementSize) throws IOException
    {
        short[] result = new short[numElements * elementSize / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = in.readShort();
        }
        return result;
    }

    protected int lengthOf(Object value)
    {
        // Four shorts make one element, so 12 shorts give a length of 3.
        return ((short[])value).length / 4;
    }

    protected int elementSizeOf(Object value)
    {
        return 8;
    }
}
