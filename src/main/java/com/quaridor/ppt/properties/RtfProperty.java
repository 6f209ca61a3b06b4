package com.quaridor.ppt.properties;

/**
 * The rich text of a text effect, kept as its string.
 */
class RtfProperty extends StringProperty
{
    RtfProperty(int id, String name)
    {
        super(id, name);
    }
}
