package com.quaridor.ole.propertyset;

import com.quaridor.io.IOExceptionWrapper;
import com.quaridor.io.LittleEndianInputStream;
import com.quaridor.io.StreamSource;
import com.quaridor.ole.ClassId;
import com.quaridor.util.Assert;
import com.quaridor.util.IntegerCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Document summary property set with two sections: the main section keeps the built-in properties,
 * userSection keeps the user-defined ones.
 */
public class DocumentSummaryInformation extends PropertySet
{
    public static final ClassId FORMAT_ID = ClassId.parse ("{D5CDD502-2E9C-101B-9397-08002B2CF9AE}");
    public static final ClassId USER_DEFINED_FORMAT_ID = ClassId.parse ("{D5CDD505-2E9C-101B-9397-08002B2CF9AE}");

    /**
     * Property IDs within the section map; IDs 0 and 1 are taken by the dictionary and code page
     * in PropertySetReader, so these start at 2.
     */
    private static final Integer PID_CATEGORY = IntegerCache.valueOf (2);
    private static final Integer PID_PRESENTATION_FORMAT = IntegerCache.valueOf (3);

    private static final Integer PID_BYTE_COUNT = IntegerCache.valueOf (4);
    private static final Integer PID_LINE_COUNT = IntegerCache.valueOf (5);
    private static final Integer PID_PARAGRAPH_COUNT = IntegerCache.valueOf (6);
    private static final Integer PID_SLIDE_COUNT = IntegerCache.valueOf (7);
    private static final Integer PID_NOTE_COUNT = IntegerCache.valueOf (8);
    private static final Integer PID_HIDDEN_COUNT = IntegerCache.valueOf (9);
    private static final Integer PID_MMCLIP_COUNT = IntegerCache.valueOf (10);
    
    // Whether the thumbnail should be scaled.
    private static final Integer PID_SCALE = IntegerCache.valueOf (11);
    
    private static final Integer PID_HEADING_PAIRS = IntegerCache.valueOf (12);

    // Consists of an array of string values with the document part titles of the documents parts
    // for which heading pairs are specified.
    private static final Integer PID_DOC_PARTS = IntegerCache.valueOf (13);

    private static final Integer PID_MANAGER = IntegerCache.valueOf (14);
    private static final Integer PID_COMPANY = IntegerCache.valueOf (15);
    private static final Integer PID_LINKS_DIRTY = IntegerCache.valueOf (16);
    
    /**
     * Assigned in initialize(), which runs from the PropertySet constructor before this class's
     * field initializers; an initializer here would reset it to null afterwards.
     */
    private PropertySection userSection;

    public DocumentSummaryInformation()
    {
        super();
    }

    /**
     * Reads the document summary information property set from the specified stream source.
     */
    public DocumentSummaryInformation (StreamSource streamSource) throws IOException
    {
        // The superclass calls initialize() before reading, so userSection already exists when the
        // reader fills the custom properties.
        super (streamSource);
    }
    
    protected void initialize()
    {
        super.initialize();
        userSection = new PropertySection();
        // These IDs are defaults; reading a stream overwrites each section's format ID with the
        // one stored there.
        section.setFormatId (FORMAT_ID);
        userSection.setFormatId (USER_DEFINED_FORMAT_ID);
    }

    public Object clone()
    {
        DocumentSummaryInformation clone = (DocumentSummaryInformation) super.clone();
        // super.clone() only copies the main section; without this the clone and the original
        // would share one user-defined section.
        clone.userSection = (PropertySection) this.userSection.clone();
        return clone;
    }
    
    /**
     * Returns the live section, so changes made through it change this set.
     */
    public PropertySection getCustomProperties()
    {
        return this.userSection;
    }

    public List getHyperlinks()
    {
        // Hyperlinks are looked up by this name in the user-defined section, not by property ID;
        // when it is absent an empty list is returned, never null.
        Property hlinks = userSection.get ("_PID_HLINKS");
        
        if (hlinks == null)
        {
            return new ArrayList();
        }
        
        // 4108 is a vector of variants.
        Object[] values = (Object[]) decodeVariant ((byte[]) hlinks.getValue(), 4108);
        Assert.assertEquals (0, values.length % 6); // Must be 6 values per link.
        List result = new ArrayList (values.length / 6);

        for (int i = 0; i < values.length; /* increment at end of loop body */)
        {
            // Each link takes four numbers, then the address, then the text; e.g. 12 values yield
            // two links.
            Hyperlink link = new Hyperlink (
                toInt ((Property) values[i++]),
                toInt ((Property) values[i++]),
                toInt ((Property) values[i++]),
                toInt ((Property) values[i++]),
                (String) ((Property) values[i++]).getValue(),
                (String) ((Property) values[i++]).getValue());
                
            result.add (link);
        }
        
        return result;
    }
    
    private static Object decodeVariant (byte[] buffer, int type)
    {
        try
        {
            return VariantReader.readValue (type, 
                new LittleEndianInputStream (new ByteArrayInputStream (buffer)),
                null);
        }
        catch (IOException ioProblem)
        {
            throw new IOExceptionWrapper (ioProblem);
        }
    }

    /**
     * Casting to Number accepts Short, Integer or Long, whichever variant type the value was
     * stored with.
     */
    private static int toInt (Property variant)
    {
        return ((Number) variant.getValue()).intValue();
    }
    
    /** A list of document parts consists of a category title and a count of parts occurring
    in that category. Heading pairs are used to specify the blocks of parts occurring in consecutive
    categories within a category title array.
    <p>
    Returns a list of lists, each holding a category name ("heading") followed by
    the names of the document parts in that category, or <code>null</code>
    if there are no heading pairs.
    
    @return A list of lists of strings.
    @throws NullPointerException if a property containing heading pairs is defined,
    but the property containing the complementing names of the document parts is not defined.
    */
    public List getTitlesOfParts()
    {
        Object[] headingPairs = (Object[]) section.getProperty (PID_HEADING_PAIRS);

        if (headingPairs == null)
        {
            // Property is not defined.
            return null;
        }
        
        // Multiple contiguous document parts may belong to the same category.
        // If the n_th document part belongs to a category that also has the n+1_th
        // document part in it, then the n+1_th document part name appears just after
        // the n_th document part name.
        // So an array taken from PID_DOC_PARTS can be decoded by parsing
        // the list of document parts (PIDDocParts) and looking at the
        // list of counts of those parts (PIDHeadingPairs) in conjunction.
        // An example:
        //      PIDDocParts:
        //          "Coffee"
        //          "Tea"
        //          "Cambridge"
        //          "Springfield"
        //      PIDHeadingPairs:
        //          "Beverages"         (string)
        //          2                   (int32)
        //          "Place of Origin"   (string)
        //          2                   (int32)
        //
        //      The below algorithm will return the following result:
        //          {"Beverages", "Coffee", "Tea"}
        //          {"Place of Origin", "Cambridge", "Springfield"}

        Object[] docParts = (Object[]) section.getProperty (PID_DOC_PARTS);
        Iterator docPartIterator = Arrays.asList (docParts).iterator();

        List result = new ArrayList (headingPairs.length / 2);        

        // An odd trailing element in headingPairs is ignored by the integer division.
        for (int i = 0; i < (headingPairs.length / 2); i++)
        {
            int count = toInt ((Property) headingPairs[2 * i + 1]);
            // Capping by docParts.length keeps a large stored count from forcing a large up-front
            // allocation.
            List list = new ArrayList (Math.min (count, docParts.length) + 1);            
            list.add (((Property) headingPairs[2 * i]).getValue()); // the category name
                
            while (count-- > 0)
            {
                // One iterator is shared across categories, so each category continues where the
                // previous one stopped.
                list.add (docPartIterator.next());
            }
            
            result.add (list);
        }
        
        return result;
    }

    /**
     * @return The document category, if defined, otherwise <code>null</code>.
     */
    public String getCategory()
    {
        // Getters cast the stored value and do no conversion; a property stored as a different
        // variant type throws ClassCastException.
        return (String) section.getProperty (PID_CATEGORY);
    }

    /**
     * @return The document's presentation format, if defined, otherwise <code>null</code>.
     */
    public String getPresentationFormat()
    {
        return (String) section.getProperty (PID_PRESENTATION_FORMAT);
    }

    /**
     * @return The name of the document's manager, if defined, otherwise <code>null</code>.
     */
    public String getManager()
    {
        return (String) section.getProperty (PID_MANAGER);
    }

    /**
     * @return The name of the document's company, if defined, otherwise <code>null</code>.
     */
    public String getCompany()
    {
        return (String) section.getProperty (PID_COMPANY);
    }

    /**
     * @return The size of the document in bytes, if defined, otherwise <code>null</code>.
     */
    public Integer getBytes()
    {
        return (Integer) section.getProperty (PID_BYTE_COUNT);
    }

    /**
     * @return The document's paragraph count, if defined, otherwise <code>null</code>.
     */
    public Integer getParagraphs()
    {
        return (Integer) section.getProperty (PID_PARAGRAPH_COUNT);
    }

    /**
     * @return The count of slides in a presentation document, if defined, otherwise <code>null</code>.
     */
    public Integer getSlides()
    {
        return (Integer) section.getProperty (PID_SLIDE_COUNT);
    }

    /**
     * @return The number of notes pages in a presentation document, if defined, otherwise <code>null</code>.
     */
    public Integer getNotes()
    {
        return (Integer) section.getProperty (PID_NOTE_COUNT);
    }

    /**
     * @return The number of hidden presentation slides, if defined, otherwise <code>null</code>.
     */
    public Integer getHiddenSlides()
    {
        return (Integer) section.getProperty (PID_HIDDEN_COUNT);
    }

    /**
     * @return The count of e.g. audio and video clips in a presentation document, if defined, otherwise <code>null</code>.
     */
    public Integer getMultimediaClips()
    {
        return (Integer) section.getProperty (PID_MMCLIP_COUNT);
    }
}
