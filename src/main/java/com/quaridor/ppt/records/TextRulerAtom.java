package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.Assert;
import com.quaridor.util.IntegerCache;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Leaf record of type 4006. Its body starts with a 32-bit field mask, and each set bit means one
 * optional value follows in the stream.
 */
public class TextRulerAtom extends LeafRecord {
    /**
     * Keyed by level 0 to 4 as Integer and kept in ascending key order by the TreeMap. Values are
     * the shorts read from the stream.
     */
    private Map leftMargins = new TreeMap();
    private Map indents = new TreeMap();
    private int[] tabStops;
    private int defaultTabSize;

    public TextRulerAtom() {
        super(4006);
    }
    
    /**
     * Maps and tab stops are copied so the clone can change them apart from this record. Integer
     * keys and values are shared, as they cannot change.
     */
    protected Object clone() {
        TextRulerAtom copy = (TextRulerAtom)super.clone();
        copy.tabStops = tabStops == null ? null : tabStops.clone();
        copy.leftMargins = new TreeMap(leftMargins);
        copy.indents = new TreeMap(indents);
        return copy;
    }

    /**
     * Returns the held array itself, so changes by the caller show up in this record. Null until
     * read or setTabStops runs.
     */
    public int[] getTabStops() {
        return tabStops;
    }

    public void setTabStops(int[] tabStops) {
        // Stores a copy, so later changes to the argument do not reach the record. A null argument
        // throws NullPointerException.
        this.tabStops = tabStops.clone();
    }

    /**
     * Live map: changes through it change the record.
     */
    public Map getLeftMargins() {
        return leftMargins;
    }

    public Map getIndents() {
        return indents;
    }

    public int getDefaultTabSize() {
        return defaultTabSize;
    }

    public void setDefaultTabSize(int defaultTabSize) {
        this.defaultTabSize = defaultTabSize;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Bit 0x02 gates the level count, bit 0x01 the default tab size and bit 0x04 the tab
        // stops. For level i, bit 0x08<<i gates a left margin and bit 0x0100<<i an indent.
        int fields = is.readInt();
        if ((fields & 0x02) != 0) {
            // The level count is read and dropped, only to keep the stream position in step with
            // the field mask.
            is.readShort();
        }
        if ((fields & 0x01) != 0) {
            defaultTabSize = is.readUnsignedShort();
            Assert.assertTrue(defaultTabSize != 0);
        }
        if ((fields & 0x04) != 0) {
            tabStops = TabStopsProperty.readArray(is);
        } else {
            // Missing tab stops become an empty array, so after a read getTabStops never returns
            // null.
            tabStops = new int[0];
        }

        // For each level, the left margin is read before the indent, matching stream order. For
        // example, fields 0x0108 gives key 0 an entry in both maps.
        for (int i = 0; i < 5; i++) {
            Integer key = IntegerCache.valueOf(i);
            if ((fields & (0x08 << i)) != 0) {
                leftMargins.put(key, IntegerCache.valueOf(is.readShort()));
            }
            if ((fields & (0x0100 << i)) != 0) {
                indents.put(key, IntegerCache.valueOf(is.readShort()));
            }
        }
    }
}
