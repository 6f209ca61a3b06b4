package com.quaridor.ppt.properties;

/**
 * A property whose entry value holds the bits of a 32-bit float.
 */
class FloatProperty extends Property
{
    FloatProperty(int id, String name)
    {
        super(id, name);
    }

    public Object fromRaw(int raw)
    {
        return new Float(Float.intBitsToFloat(raw));
    }

    public int getSize(Object value)
    {
        // Returns the entry value, which is the float's raw bits and the inverse of fromRaw.
        return Float.floatToIntBits(((Number)value).floatValue());
    }
}
