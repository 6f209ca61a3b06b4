/*
 * Decodes raw ints as 16.16 fixed point: fromRaw divides by 65536 (98304 gives 1.5), and getSize
 * multiplies back, truncating.
 */
package com.quaridor.ppt.properties;

class FixedPointProperty extends FloatProperty
{
    FixedPointProperty(int id, String name)
    {
        super(id, name);
    }

    public Object fromRaw(int intVal)
    {
        return new Double(intVal / 65536d);
    }
    
    public int getSize(Object value)
    {
        // 16.16 fixed point
        return (int)(((Number)value).doubleValue() * 65536d);
    }
}
