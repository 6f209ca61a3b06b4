/*
 * Holds one hyperlink entry as six values, four integers and then two strings, which are fixed at
 * construction and read back through the address and text getters.
 */
package com.quaridor.ole.propertyset;

public class Hyperlink implements Cloneable
{
    private int category;
    private int level;
    private int index;
    private int rank;
    private String address;                                   
    private String text;
    
    /**
     * <code>Hyperlink (7, 6, 0, 7, "", "")</code>.
     */
    public Hyperlink()
    {
        this (7, 6, 0, 7, "", "");
    }

    /**
     * Copies every field of the other link; the two strings are shared rather than copied.
     */
    public Hyperlink (Hyperlink other)
    {
        this (other.category, other.level, other.index, other.rank, other.address, other.text);
    }

    public Hyperlink (int category, int level, int index, int rank, String address, String text)
    {
        this.category = category;
        this.level = level;
        this.index = index;
        this.rank = rank;
        this.address = address;
        this.text = text;
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public String getText()
    {
        return text;
    }
}
