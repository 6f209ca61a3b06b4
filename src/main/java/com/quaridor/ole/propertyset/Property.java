/*
 * Pairs a variant type code with its decoded value, and copies Object[] values both when storing
 * and when returning them.
 */
package com.quaridor.ole.propertyset;

import com.quaridor.util.ObjectConverter;

public class Property implements Cloneable
{
    private int type;
    private Object value;

    public Property (int type, Object value)
    {
        this.type = type;
        this.value = copyValue (value);
    }
    
    public int getType()
    {
        return type;
    }

    public Object getValue()
    {
        return copyValue (value);
    }
    
    /**
     * Only Object[] arrays get a shallow copy; their elements, byte[] values and all other objects
     * are passed through as they are.
     */
    private static Object copyValue (Object value)
    {
        if (value instanceof Object[])
        {
            value = ((Object[]) value).clone();
        }
        
        return value;
    }

    public String toString()
    {
        return
            "Variant{type=" +
            type +
            ",value=" +
            ObjectConverter.deepToString (value) +
            "}";
    }
}
