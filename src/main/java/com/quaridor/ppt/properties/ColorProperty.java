/*
 * A NumericProperty subtype with no behaviour of its own.
 */
package com.quaridor.ppt.properties;

public class ColorProperty extends NumericProperty
{
    ColorProperty(int id, String name)
    {
        super(id, name);
    }
}
