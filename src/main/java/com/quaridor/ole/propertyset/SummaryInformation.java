package com.quaridor.ole.propertyset;

import com.quaridor.io.StreamSource;
import com.quaridor.ole.ClassId;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * A JavaBean providing access to the property set stored
 * in the <code>SummaryInformation</code> stream of an OLE 2
 * compound document, such as a Microsoft Office document.
 */
public class SummaryInformation extends PropertySet
{
    public static final ClassId FORMAT_ID = ClassId.parse ("{F29F85E0-4FF9-1068-AB91-08002B27B3D9}");
    /**
     * Property IDs within the section; 0 and 1 are taken by the dictionary and code page, so IDs
     * start at 2.
     */
    private static final Integer PID_TITLE = IntegerCache.valueOf (2);
    private static final Integer PID_SUBJECT = IntegerCache.valueOf (3);
    private static final Integer PID_AUTHOR = IntegerCache.valueOf (4);
    private static final Integer PID_KEYWORDS = IntegerCache.valueOf (5);
    private static final Integer PID_COMMENTS = IntegerCache.valueOf (6);
    private static final Integer PID_TEMPLATE = IntegerCache.valueOf (7);
    private static final Integer PID_LAST_AUTHOR = IntegerCache.valueOf (8);
    private static final Integer PID_REVISION_NUMBER = IntegerCache.valueOf (9);
    private static final Integer PID_EDIT_TIME = IntegerCache.valueOf (10);
    private static final Integer PID_LAST_PRINTED = IntegerCache.valueOf (11);
    private static final Integer PID_CREATE_DATE_TIME = IntegerCache.valueOf (12);
    private static final Integer PID_LAST_SAVE_DATE_TIME = IntegerCache.valueOf (13);
    private static final Integer PID_PAGE_COUNT = IntegerCache.valueOf (14);
    private static final Integer PID_WORD_COUNT = IntegerCache.valueOf (15);
    private static final Integer PID_CHAR_COUNT = IntegerCache.valueOf (16);
    private static final Integer PID_THUMBNAIL = IntegerCache.valueOf (17);
    private static final Integer PID_APPLICATION_NAME = IntegerCache.valueOf (18);
    private static final Integer PID_SECURITY = IntegerCache.valueOf (19);
    
    public SummaryInformation()
    {
        super();
    }

    public SummaryInformation (StreamSource streamSource) throws IOException
    {
        // The superclass runs initialize() first, so the default format ID is set before the
        // stream is read.
        super (streamSource);
    }
    
    /**
     * Called from the PropertySet constructor before this class's instance fields are initialized;
     * only static state such as FORMAT_ID may be relied on here.
     */
    protected void initialize()
    {
        super.initialize();
        section.setFormatId (FORMAT_ID);
    }

    /**
     * @return The editing time, if defined, otherwise <code>null</code>.
     */
    public java.util.Date getEditingTime()
    {
        // Getters cast the stored value and do no conversion; a property stored as a different
        // variant type throws ClassCastException.
        return (java.util.Date) section.getProperty (PID_EDIT_TIME);
    }

    /**
     * @return The time the document was last printed, if defined, otherwise <code>null</code>.
     */
    public java.util.Date getPrintDate()
    {
        return (java.util.Date) section.getProperty (PID_LAST_PRINTED);
    }

    /**
     * @return The document creation time, if defined, otherwise <code>null</code>.
     */
    public java.util.Date getCreateDate()
    {
        return (java.util.Date) section.getProperty (PID_CREATE_DATE_TIME);
    }

    /**
     * @return The time the document was last saved, if defined, otherwise <code>null</code>.
     */
    public java.util.Date getModifyDate()
    {
        return (java.util.Date) section.getProperty (PID_LAST_SAVE_DATE_TIME);
    }

    /**
     * @return The document title, if defined, otherwise <code>null</code>.
     */
    public String getTitle()
    {
        return (String) section.getProperty (PID_TITLE);
    }

    /**
     * @return The document topic, if defined, otherwise <code>null</code>.
     */
    public String getSubject()
    {
        return (String) section.getProperty (PID_SUBJECT);
    }

    /**
     * @return The name of the document's author, if defined, otherwise <code>null</code>.
     */
    public String getAuthor()
    {
        return (String) section.getProperty (PID_AUTHOR);
    }

    /**
     * @return The document keywords, if defined, otherwise <code>null</code>.
     */
    public String getKeywords()
    {
        return (String) section.getProperty (PID_KEYWORDS);
    }

    /**
     * @return An explanatory comment, if defined, otherwise <code>null</code>.
     */
    public String getComments()
    {
        return (String) section.getProperty (PID_COMMENTS);
    }

    /**
     * @return The name of the document's last author, if defined, otherwise <code>null</code>.
     */
    public String getLastAuthor()
    {
        return (String) section.getProperty (PID_LAST_AUTHOR);
    }

    /**
     * @return The document's revision number, if defined, otherwise <code>null</code>.
     */
    public String getRevision()
    {
        // The revision is held as a string, not a number.
        return (String) section.getProperty (PID_REVISION_NUMBER);
    }

    /**
     * @return The number of words in the document, if defined, otherwise <code>null</code>.
     */
    public Integer getWordCount()
    {
        // An Integer comes only from VT_I4, VT_ERROR, VT_UI1 or VT_UI2; VT_UI4 values are read as
        // Long.
        return (Integer) section.getProperty (PID_WORD_COUNT);
    }
}
