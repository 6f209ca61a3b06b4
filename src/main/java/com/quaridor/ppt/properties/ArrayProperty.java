/*
 * Reads and sizes array-valued properties stored as a six-byte header of three shorts (element
 * count, allocated count, raw element size) followed by the elements. Element sizes 1, 2, 4 and 8
 * decode to byte, short, int and long arrays, and any other size decodes to byte[][] rows.
 * Subclasses override elementSize, readElements and elementSizeOf to change this.
 */
package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;
import com.quaridor.util.Assert;

import java.io.IOException;
import java.lang.reflect.Array;

class ArrayProperty extends PropertyBase
{
    public ArrayProperty(int id, String name)
    {
        super(id, name);
    }

    public Object read(RecordStream in, int size) throws IOException
    {
        // An empty property reads nothing from the stream and has no value.
        if (size == 0) {
            return null;
        }
        int length = in.readShort();
        int allocated = in.readShort();
        int elementSize = elementSize(in.readShort());
        Assert.assertTrue(elementSize > 0);
        // Here size may exclude the header: when the elements exactly fill size, six is added.
        // Example: length 3, elementSize 4, size 12 gives 12 == 12, so size becomes 18, the check
        // below passes and nothing is skipped. Without this, 12 > 12 - 6 would throw.
        if (allocated >= length && elementSize * length == size) {
            size += 6;
        }
        // Example: length 3, elementSize 4, size 10 gives no adjustment above, and 12 > 4 throws
        // before any element is read.
        if (length < 0 || elementSize * length > size - 6) {
            throw new IOException("Invalid array property: " + length + " elements of size " + elementSize + " in " + size + " bytes");
        }
        Object result = readElements(in, length, elementSize);
        // Skips bytes past the elements, e.g. size 26 with three 4-byte elements skips 26 - 18 =
        // 8.
        in.skip(size - (6 + elementSize * length));
        return result;
    }
    
    protected int elementSize(int raw)
    {
        return raw;
    }
    
    protected Object readElements(RecordStream in, int numElements, int elementSize) throws IOException
    {
        Object result;
        switch(elementSize) {
        case 1:
            byte[] result1 = new byte[numElements];
            in.readFully(result1);
            result = result1;
            break;
        case 2:
            short[] result2 = new short[numElements];
            for (int i = 0; i < numElements; i++) {
                result2[i] = in.readShort();
            }
            result = result2;
            break;
        case 4:
            int[] result4 = new int[numElements];
            for (int i = 0; i < numElements; i++) {
                result4[i] = in.readInt();
            }
            result = result4;
            break;
        case 8:
            long[] result8 = new long[numElements];
            for (int i = 0; i < numElements; i++) {
                result8[i] = in.readLong();
            }
            result = result8;
            break;
        default:
            byte[][] result3 = new byte[numElements][elementSize];
            for (int i = 0; i < numElements; i++) {
                in.readFully(result3[i]);
            }
            result = result3;
            break;
        }
        return result;
    }

    public int getSize(Object value)
    {
        // The written size always counts the six header bytes, e.g. an int[2] gives 6 + 2 * 4 =
        // 14.
        return value == null ? 0 : 6 + lengthOf(value) * elementSizeOf(value);
    }

    protected int lengthOf(Object value)
    {
        return Array.getLength(value);
    }

    protected int elementSizeOf(Object value)
    {
        // Primitive array class names are "[B", "[S", "[I", "[J". A byte[][] is "[[B", reaching
        // the default, which measures its first row; with no rows the size does not matter.
        switch(value.getClass().getName().charAt(1)) {
        case 'B':
            return 1;
        case 'S':
            return 2;
        case 'I':
            return 4;
        case 'J':
            return 8;
        default:
            byte[][] rows = (byte[][])value;
            return rows.length == 0 ? 0 : rows[0].length;
        }
    }
}
