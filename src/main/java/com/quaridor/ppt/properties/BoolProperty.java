package com.quaridor.ppt.properties;

/**
 * A flag. Its own entry, when stored, holds the bits of the whole group; the flag's value is read
 * from the group property, the last id of its block.
 */
public class BoolProperty extends NumericProperty
{
    /**
     * Adds no behaviour to NumericProperty, since its entry holds the whole group's bits as a
     * number.
     */
    BoolProperty(int id, String name)
    {
        super(id, name);
    }
}
