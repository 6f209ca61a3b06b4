package com.quaridor.ppt.properties;

/**
 * What a shape's property lookup needs of a property: its key in the preset tables and whether a
 * value may be used.
 */
public interface PropertyDef
{
    boolean isValid(Object value);

    Integer getKey();
}
