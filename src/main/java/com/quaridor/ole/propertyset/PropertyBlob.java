/*
 * Stores a type code together with its own copy of the given bytes.
 */
package com.quaridor.ole.propertyset;

public class PropertyBlob
{
    private int type;
    protected byte[] data;

    public PropertyBlob (int type, byte[] data)
    {
        this.type = type;
        this.data = data.clone();
    }
}
