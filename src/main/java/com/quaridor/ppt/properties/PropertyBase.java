package com.quaridor.ppt.properties;

import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * A complex property: its entry holds a byte count and the data follows the entry table.
 */
public abstract class PropertyBase extends Property
{
    /**
     * The entry's raw value is the data's byte count, which subclasses such as StringProperty give
     * from getSize.
     */
    protected PropertyBase(int id, String name)
    {
        super(id, name);
    }

    /**
     * Without complex data the raw value is the byte count.
     */
    public Object fromRaw(int raw)
    {
        return IntegerCache.valueOf(raw);
    }

    /**
     * Reads the size bytes of complex data.
     */
    public abstract Object read(RecordStream in, int size) throws IOException;
}
