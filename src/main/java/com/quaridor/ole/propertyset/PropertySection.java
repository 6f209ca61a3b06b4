/*
 * Holds one section's properties keyed by ID, plus a name-to-ID index filled from the section
 * dictionary; the reader writes both maps directly through their getters. Values are looked up by
 * ID through getProperty, or by name through get, which resolves the name in the index first.
 */
package com.quaridor.ole.propertyset;

import com.quaridor.ole.ClassId;
import com.quaridor.util.IntegerCache;
import com.quaridor.util.WrappedException;

import java.util.Map;
import java.util.TreeMap;

/**
 * A property set <i>section</i> containing a sorted map
 * of {@link Property}s keyed by integer property ID,
 * and a map of property names to property IDs.
 */
public class PropertySection implements Cloneable
{
    private static final Integer PID_DICTIONARY = IntegerCache.valueOf (0);
    private static final Integer PID_LOCALE_SYSTEM = IntegerCache.valueOf (0x80000000);
    private static final Integer PID_CODEPAGE = IntegerCache.valueOf (1);
    
    // Type 2 is VT_I2; 1200 is the UTF-16LE code page.
    private static final Property CODEPAGE_UTF16LE = new Property (2, new Integer (1200));

    private Map nameIndex = new TreeMap();
    private Map properties = new TreeMap();
    private ClassId formatId = ClassId.NIL;
    
    PropertySection()
    {
        // Intended.
    }
    
    /**
     * Adds the code page entry 1200 only when the section has none, so a code page read from the
     * stream is never replaced.
     */
    void ensureCodepage()
    {
        if (!properties.containsKey (PID_CODEPAGE))
        {
            properties.put (PID_CODEPAGE, CODEPAGE_UTF16LE);
        }
    }
    
    /**
     * The clone gets new maps holding the same keys and Property objects, so adding or removing
     * entries in one copy does not affect the other.
     */
    protected Object clone()
    {
        try
        {
            PropertySection clone = (PropertySection) super.clone();
            clone.nameIndex = new TreeMap (this.nameIndex);
            clone.properties = new TreeMap (this.properties);
            return clone;
        }
        catch (CloneNotSupportedException cannotHappen)
        {
            throw new WrappedException (cannotHappen);
        }
    }

    public void setFormatId (ClassId formatId)
    {
        formatId.toString(); // null-check
        this.formatId = formatId;
    }

    protected Object getProperty (Integer id)
    {
        Property v = (Property) properties.get (id);
        return v != null ? v.getValue() : null;
    }

    /**
     * Returns null both when the name is not in the index and when its ID has no property.
     */
    public Property get (String name)
    {
        Object id = nameIndex.get (name);
        return id != null ? (Property) properties.get (id) : null;
    }
    
    public Map getProperties()
    {
        return properties;
    }
    
    public Map getNameIndex()
    {
        return nameIndex;
    }
}
