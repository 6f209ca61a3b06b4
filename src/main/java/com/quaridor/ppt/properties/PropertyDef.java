package com.quaridor.ppt.properties;

/**
 * What a shape's property lookup needs of a property: its key in the preset tables and whether a
 * value may be used.
 */
public interface PropertyDef
{
    boolean isValid(Object value);

    Integer getKey();

    /**
     * Flags are the last 16 ids of each block of 64; their values are bits of the block's group
     * property.
     */
    static boolean isFlag(int id)
    {
        return Property.isIndirect(id);
    }
}
