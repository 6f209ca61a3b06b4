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
public class TextIndentMapsRecord extends LeafRecord {
    private Map paragraphProps = new TreeMap();
    private Map characterProps = new TreeMap();
    private int[] tabStops;
    private int level;

    public TextIndentMapsRecord() {
        super(4006);
    }
    
    protected Object clone() {
        TextIndentMapsRecord copy = (TextIndentMapsRecord)super.clone();
        copy.tabStops = tabStops == null ? null : tabStops.clone();
        copy.paragraphProps = new TreeMap(paragraphProps);
        copy.characterProps = new TreeMap(characterProps);
        return copy;
    }

    public int[] getTabStops() {
        return tabStops;
    }

    public void setTabStops(int[] tabStops) {
        this.tabStops = tabStops.clone();
    }

    public Map getParagraphProps() {
        return paragraphProps;
    }

    public Map getCharacterProps() {
        return characterProps;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Bit 0x02 gates the level count, bit 0x01 the level (the default tab size) and bit 0x04
        // the tab stops. For index i, bit 0x08<<i gates a paragraph value and bit 0x0100<<i a
        // character value.
        int fields = is.readInt();
        if ((fields & 0x02) != 0) {
            is.readShort();
        }
        if ((fields & 0x01) != 0) {
            level = is.readUnsignedShort();
            Assert.assertTrue(level != 0);
        }
        if ((fields & 0x04) != 0) {
            tabStops = TabStopsProperty.readArray(is);
        } else {
            // Missing tab stops become an empty array, so after a read getTabStops never returns
            // null.
            tabStops = new int[0];
        }

        // For each index, the paragraph short is read before the character short, matching stream
        // order. For example, fields 0x0108 gives key 0 an entry in both maps.
        for (int i = 0; i < 5; i++) {
            Integer key = IntegerCache.valueOf(i);
            if ((fields & (0x08 << i)) != 0) {
                paragraphProps.put(key, IntegerCache.valueOf(is.readShort()));
            }
            if ((fields & (0x0100 << i)) != 0) {
                characterProps.put(key, IntegerCache.valueOf(is.readShort()));
            }
        }
    }
}
