/*
 * A NumericProperty subtype with no behaviour of its own.
 */
package com.quaridor.ppt.properties;

public class PictureProperty extends NumericProperty
{
    public PictureProperty(int id, String name)
    {
        super(id, name);
    }
}
