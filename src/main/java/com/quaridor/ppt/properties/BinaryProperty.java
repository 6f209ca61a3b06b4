/*
 * Raw-byte property whose value is either a byte[] read from the stream or a Number produced by
 * fromRaw from the raw int.
 */
package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BinaryProperty extends PropertyBase
{
    public BinaryProperty(int id, String name)
    {
        super(id, name);
    }
    
    public boolean isByteArray(Object value)
    {
        return value instanceof byte[];
    }

    public int getSize(Object value)
    {
        // A byte[] reports its length; any other value must be a Number and reports its own int
        // value, so fromRaw(120) has size 120.
        return isByteArray(value) ? ((byte[])value).length : ((Number)value).intValue();
    }
    
    public Object fromRaw(int raw)
    {
        return IntegerCache.valueOf(raw);
    }

    public Object read(RecordStream in, int size) throws IOException
    {
        if (size < 0) {
            throw new IOException("Invalid property size: " + size);
        }
        return readBytes(in, size);
    }

    private static byte[] readBytes(RecordStream in, int size) throws IOException
    {
        final int chunkSize = 8192;
        // Small payloads are read into one exact-size array; size 0 gives an empty array.
        if (size <= chunkSize) {
            byte[] result = new byte[size];
            in.readFully(result);
            return result;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] buf = new byte[chunkSize];
        int remaining = size;
        while (remaining > 0) {
            int n = Math.min(remaining, chunkSize);
            // readFully fills the whole array, so the last partial chunk needs a fresh array of
            // exactly n bytes. Example: 20000 reads 8192, 8192, then 3616.
            byte[] chunk = (n == chunkSize) ? buf : new byte[n];
            in.readFully(chunk);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
