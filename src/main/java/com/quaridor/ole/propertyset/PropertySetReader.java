/*
 * Parses a property set stream into a PropertySet: it checks the header, reads the section table,
 * then reads one or two sections at their offsets. Each section is read in two passes, first its
 * property IDs and offsets, then the values, with strings decoded in the section's own code page.
 * A second section is read only when the two format IDs are the document summary and user-defined
 * IDs, and it goes into the custom properties. The input is closed on every exit.
 */
package com.quaridor.ole.propertyset;

import com.quaridor.io.SeekableInput;
import com.quaridor.io.StreamSource;
import com.quaridor.ole.ClassId;
import com.quaridor.ole.DataReader;
import com.quaridor.util.Assert;
import com.quaridor.util.IntegerCache;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PropertySetReader
{
    private static final Integer PID_DICTIONARY = IntegerCache.valueOf (0);
    private static final Integer PID_CODEPAGE = IntegerCache.valueOf (1);
    
    private PropertySetReader()
    {
        // Intended.
    }
    
    public static void read (StreamSource source, PropertySet set) throws IOException
    {
        SeekableInput in = source.open();
        Assert.assertEquals (1, in.getByteOrder());
        
        try
        {
            // Anything but byte order mark 0xFFFE and version 0 is rejected before any field of
            // the set is changed.
            int byteOrderMark = in.readUnsignedShort();
            int version = in.readUnsignedShort();
            if (byteOrderMark != 0xFFFE || version != 0)
            {
                throw new IllegalStateException ("Illegal property set signature");
            }
        
            set.setOsVersion (in.readUnsignedShort());
            set.setPlatform (in.readUnsignedShort());
            set.setClassId (DataReader.readClassId (in));
    
            // A negative count or more than two sections is rejected; zero sections leaves only
            // the header fields read.
            int sectionCount = in.readInt();
            if (sectionCount < 0 || sectionCount > 2)
            {
                throw new IllegalStateException ("Section count must be 0, 1, or 2: " + sectionCount);
            }
            
            List formatIdList = new ArrayList();
            List sectionOffsetList = new ArrayList();
            
            for (int i = 0; i < sectionCount; i++)
            {
                formatIdList.add (DataReader.readClassId (in));
                // Offsets are unsigned 32-bit values, so they are kept as long to stay positive
                // above Integer.MAX_VALUE.
                sectionOffsetList.add (new Long (in.readUnsignedInt()));
            }

            ClassId[] formatIds = (ClassId[]) formatIdList.toArray (new ClassId[formatIdList.size()]);
            long[] sectionOffsets = new long[sectionOffsetList.size()];
            for (int i = 0; i < sectionOffsets.length; i++)
            {
                sectionOffsets[i] = ((Long) sectionOffsetList.get (i)).longValue();
            }
    
            // If there are two or more sections, then the format IDs of the first two
            // must include both the DocumentSummaryInformation and the UserDefined section,
            // otherwise ignore defined sections past the first one.
            checkSections:
            if (sectionCount > 1)
            {
                // Both checks must pass to keep two sections. For example, format IDs
                // {user-defined, summary} keep both, while {summary, summary} fail the second
                // check and only the first section is read.
                if (!formatIds[0].equals (DocumentSummaryInformation.FORMAT_ID) &&
                    !formatIds[1].equals (DocumentSummaryInformation.FORMAT_ID))
                {
                    // Ignore sections if there is no DocumentSummaryInformation section.
                    sectionCount = 1;
                    break checkSections;
                }

                if (!formatIds[0].equals (DocumentSummaryInformation.USER_DEFINED_FORMAT_ID) &&
                    !formatIds[1].equals (DocumentSummaryInformation.USER_DEFINED_FORMAT_ID))
                {
                    // Ignore sections if there is no UserDefined section.
                    sectionCount = 1;
                    break checkSections;
                }
            }
            
            for (int i = 0; i < sectionCount; i++)
            {
                // Gets the DocumentSummaryInformation section unless it
                // should be a user defined one.
                PropertySection section = set.getSection();

                // With one section, even a user-defined format ID goes into the main section. With
                // two, the user-defined one goes to the custom properties, and a set that is not
                // DocumentSummaryInformation stops reading there.
                if (sectionCount == 2 &&
                    formatIds[i].equals (DocumentSummaryInformation.USER_DEFINED_FORMAT_ID))
                {
                    if (!(set instanceof DocumentSummaryInformation))
                    {
                        return;
                    }

                    section = ((DocumentSummaryInformation) set).getCustomProperties();
                }
                
                section.setFormatId (formatIds[i]);
                readSection (section, in, sectionOffsets[i]);
            }
        }
        finally
        {
            in.close();
        }
    }
        
    private static void readSection (PropertySection section, SeekableInput in, long sectionOffset)
        throws IOException
    {
        in.seek (sectionOffset);
        // Byte size is not needed.
        in.readInt();
        int numProperties = in.readInt();
        
        // Offsets are relative to the section start. The TreeMap makes the second pass run in
        // ascending ID order, and a repeated ID keeps only its last offset.
        Map propertyOffsets = new TreeMap();
        for (int propertyIndex = 0; propertyIndex < numProperties; propertyIndex++)
        {
            Integer propertyId = IntegerCache.valueOf (in.readInt());
            long propertyOffset = sectionOffset + in.readUnsignedInt();
            propertyOffsets.put (propertyId, new Long (propertyOffset));
        }

        // Decode string values in the section with the specified codepage.
        // Assume the default codepage if none is specified.
        TextEncoding codec = TextEncoding.getDefault();
        // The code page is read first because string values depend on it; its ID is read again in
        // the main loop and stored like any other property.
        if (propertyOffsets.containsKey (PID_CODEPAGE))
        {
            long offset = ((Long) propertyOffsets.get (PID_CODEPAGE)).longValue();
            in.seek (offset);
            Property v = VariantReader.read (in, null);
            int codepage = ((Number) v.getValue()).intValue();
            codec = TextEncoding.forCodePage (codepage);
        }

        final Map properties = section.getProperties();
        
        // Read properties and put them in the Section's map.
        // The map is sorted.
        for (Iterator i = propertyOffsets.keySet().iterator(); i.hasNext();)
        {
            Integer propertyId = (Integer) i.next();
            long propertyOffset = ((Long) propertyOffsets.get (propertyId)).longValue();
            in.seek (propertyOffset);
            
            // ID 0 holds the dictionary, which fills the name index instead of the property map.
            if (propertyId.equals (PID_DICTIONARY))
            {
                Map propertyNames = section.getNameIndex();
                readDictionary (propertyNames, in, codec);
            }
            else
            {
                Property v = VariantReader.read (in, codec);
                properties.put (propertyId, v);
            }
        }
        
        section.ensureCodepage();
    }

    private static void readDictionary (Map propertyNames, DataInput in, TextEncoding codec)
        throws IOException
    {
        // With UTF-16LE the length counts two-byte characters and each name is padded to 4 bytes;
        // otherwise the length counts bytes and there is no padding.
        int count = in.readInt();        
        // This compares by identity, which works because forCodePage returns the shared UTF16LE
        // instance for code page 1200.
        boolean unicode = codec == TextEncoding.UTF16LE;
        int charSize = unicode ? 2 : 1;
        
        for (int j = 0; j < count; j++)
        {
            int id = in.readInt();
            int length = in.readInt();
            // The long multiplication keeps a large length from overflowing before readBytes
            // checks it. For example, a Unicode length of 5 gives 10 bytes, the name is decoded
            // from the first 8, and alignmentPadding(10) skips 2 more.
            byte[] buffer = readBytes (in, (long) length * charSize);

            // Drop the trailing NUL.
            String name = codec.decodeRange (buffer, 0, buffer.length - charSize);
            // A repeated name keeps the ID from its last entry.
            propertyNames.put (name, IntegerCache.valueOf (id));

            // Skip padding if dictionary encoded in Unicode.
            if (unicode)
            {
                int padding = VariantReader.alignmentPadding (buffer.length);

                while (padding > 0)
                {
                    in.readByte();
                    padding -= 1;
                }
            }
        }
    }

    /**
     * Rejects lengths outside 0..Integer.MAX_VALUE, then reads at most 8192 bytes at a time, so
     * memory grows with the bytes actually read. For example, 20000 is read as 8192, 8192 and
     * 3616, and 0 returns an empty array; input that ends early makes readFully throw
     * EOFException.
     */
    private static byte[] readBytes (DataInput in, long length) throws IOException
    {
        if (length < 0 || length > Integer.MAX_VALUE)
        {
            throw new IllegalStateException ("Illegal length " + length);
        }
        int remaining = (int) length;
        byte[] chunk = new byte [Math.min (remaining, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream (chunk.length);
        while (remaining > 0)
        {
            int n = Math.min (remaining, chunk.length);
            in.readFully (chunk, 0, n);
            out.write (chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
