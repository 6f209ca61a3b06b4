/*
 * Base of the property set types: it keeps the header fields and one main section, and can fill
 * them from a stream through the reader. Both constructors call initialize before any reading, so
 * a subclass that overrides it sets up its sections and format IDs before the reader writes into
 * them.
 */
package com.quaridor.ole.propertyset;

import com.quaridor.io.StreamSource;
import com.quaridor.ole.ClassId;
import com.quaridor.ole.OleException;
import com.quaridor.util.WrappedException;

import java.io.IOException;

public class PropertySet implements Cloneable
{
    private int platform = 0x002;
    private int osVersion = 0x105;
    private ClassId classId = ClassId.NIL;

    protected PropertySection section;

    public PropertySet()
    {
        initialize();
    }
    
    /**
     * A null source leaves the set as initialize built it. OleException is caught first and
     * rethrown unchanged so that the last clause does not wrap it; any other non-IO exception
     * becomes an OleException.
     */
    public PropertySet (StreamSource streamSource) throws IOException
    {
        initialize();
        
        if (streamSource != null)
        {
            try
            {
                PropertySetReader.read (streamSource, this);
            }
            catch (OleException runtimeProblem)
            {
                throw runtimeProblem;
            }
            catch (IOException ioProblem)
            {
                throw ioProblem;
            }
            // Any other failure while decoding means the stream is corrupt.
            catch (Exception problemDecodingVariant)
            {
                throw new OleException ("Corrupted document", problemDecodingVariant);
            }
        }
    }
    
    protected void initialize()
    {
        section = new PropertySection();
    }

    /**
     * Copies the section too, so the clone's property maps are separate from this set's.
     */
    public Object clone()
    {
        try
        {
            PropertySet clone = (PropertySet) super.clone();
            clone.section = (PropertySection) this.section.clone();
            return clone;
        }
        catch (CloneNotSupportedException cannotHappen)
        {
            throw new WrappedException (cannotHappen);
        }
    }
    
    public PropertySection getSection()
    {
        return section;
    }

    public void setPlatform (int platform)
    {
        this.platform = platform;
    }

    public void setOsVersion (int osVersion)
    {
        this.osVersion = osVersion;
    }

    public void setClassId (ClassId classId)
    {
        classId.toString(); // null-check
        this.classId = classId;
    }
}
