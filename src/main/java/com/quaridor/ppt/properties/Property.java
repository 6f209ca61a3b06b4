package com.quaridor.ppt.properties;

import com.quaridor.util.IntegerCache;

/**
 * Abstract descriptor for one property id that keeps the id, the name and a boxed key, and orders
 * descriptors by id. Subclasses supply size measurement and raw-value decoding. Static helpers
 * read the flag bits of raw ids.
 */
public abstract class Property implements Comparable
{
    public static int idOf(int id)
    {
        // Clears bits 0x8000 and 0x4000, e.g. 0xC000 | 325 gives 325.
        return id & ~0x8000 & ~0x4000;
    }
    
    /**
     * Only the 0x8000 bit counts here; 0x4000 is ignored.
     */
    public static boolean isComplex(int id)
    {
        return (id & 0x8000) != 0;
    }

    // True for the last 16 ids of each group of 64, the flags read through their group.
    public static boolean isIndirect(int id)
    {
        return id % 64 >= 48;
    }
    
    private int id;
    private Integer boxedId;
    private String name;

    protected Property(int id, String name)
    {
        this.id = id;
        this.name = name;
        this.boxedId = IntegerCache.valueOf(id);
    }
    
    public Integer getKey()
    {
        return boxedId;
    }
    
    public boolean isValid(Object value)
    {
        return true;
    }

    public int getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }
    
    public String toString()
    {
        return new StringBuffer().append(getName()).append("(").append(id).append(")").toString();
    }

    public abstract int getSize(Object value);
    
    public abstract Object fromRaw(int raw);

    public int compareTo(Object o)
    {
        return this.getId() - ((Property)o).getId();
    }
}
