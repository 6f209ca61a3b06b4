package com.quaridor.ppt.properties;

import com.quaridor.util.IntegerCache;

/**
 * A property whose value is the 32-bit entry value itself.
 */
public class NumericProperty extends Property
{
    NumericProperty(int id, String name)
    {
        super(id, name);
    }

    public int getSize(Object value)
    {
        // The entry value is the number itself, truncated to an int; fromRaw turns it back.
        return ((Number)value).intValue();
    }

    public Object fromRaw(int raw)
    {
        return IntegerCache.valueOf(raw);
    }
}
