/*
 * Parses a property table: the instance field is the entry count, followed by that many 6-byte
 * entries, each a little-endian 16-bit id and 32-bit value, then the payloads of complex entries.
 * read clears the complex flag in each stored id, decodes complex payloads into objectValues
 * through the property registry, and replaces their stored values with the decoded size. Lookups
 * go through findIndex, which depends on ids being stored in ascending order and on the
 * minId/maxId range that computeRange sets at the end of read.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.ppt.properties.Property;
import com.quaridor.ppt.properties.PropertyBase;
import com.quaridor.ppt.properties.PropertyRegistry;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
* <p>Layout for one 6-byte entry in the array portion:</p>
* <ul>
    * <li>int propId:16 // 0x4000 is the flag indicating a complex value
    * <li>int value:32
* </ul>
*/
public class PropertyListRecord extends LeafRecord {
    private byte[] data;
    private Map objectValues;
    private int minId, maxId;
    /**
     * Orders Property objects by ascending id, found by subtracting the two ids.
     */
    private static final Comparator idComparator = new Comparator() {
        public int compare(Object a, Object b) {
            return ((Property) a).getId() - ((Property) b).getId();
        }
    };

    /*
     * version is always 3
     * instance => number of property entries in the array
     */

    public PropertyListRecord(int recType) {
        super(recType);
        setVersion((short) 3);
    }

    // copy the entry data and the decoded complex values
    protected Object clone() {
        PropertyListRecord R = (PropertyListRecord) super.clone();
        if (data != null) R.data = data.clone();
        if (objectValues != null) R.objectValues = new HashMap(objectValues);
        return R;
    }

    public void read(RecordStream in, int recLen, RecordStore store) throws IOException {
        short instance = getInstance();
        // A negative count, or entries that would not fit in recLen, throw; e.g. instance 10 needs
        // 60 bytes, so a recLen of 50 is rejected.
        if (instance < 0 || instance * 6 > recLen) {
            throw new IOException("Invalid property entry count: " + instance);
        }
        // Room for at least one entry is allocated even when instance is 0, but only instance * 6
        // bytes are read.
        data = new byte[Math.max(1, instance) * 6];
        in.readFully(data, 0, instance * 6);
        for (int i = 0; i < instance; i++) {
            int id = readId(i);
            if (Property.isComplex(id)) {
                // The mask 0xffffbfff clears only the 0x4000 flag bit, so later lookups see the
                // plain id.
                writeId(i, id & 0xffffbfff);
                Property prop = PropertyRegistry.lookup(Property.idOf(id));
                // For any other property kind only the flag is cleared, and no payload bytes are
                // read from the stream.
                if (prop instanceof PropertyBase) {
                    if (objectValues == null) objectValues = new HashMap();
                    // The entry's stored value is read before writeValue overwrites it. It is
                    // passed to the property's reader together with the stream, which is already
                    // past the entry array.
                    Object value = ((PropertyBase) prop).read(in, readValue(i));
                    objectValues.put(prop, value);
                    writeValue(i, prop.getSize(value));
                }
            }
        }
        // The range has to be computed after the ids are rewritten, because findIndex rejects
        // every id outside it.
        computeRange();
    }

    private void computeRange() {
        short entryCount = getInstance();
        // With no entries the range is empty (min above max), so findIndex returns -1 at once for
        // every id.
        if (entryCount == 0) {
            minId = Integer.MAX_VALUE;
            maxId = Integer.MIN_VALUE;
        } else {
            // Using the first and last ids as bounds assumes the entries are sorted by ascending
            // id.
            minId = Property.idOf(readId(0));
            maxId = Property.idOf(readId(entryCount - 1));
        }
    }

    private int readId(int index) {
        int offset = index * 6;
        // Little-endian, so the bytes 0x34 then 0x12 give the id 0x1234.
        return 0xff & data[offset]
                | (0xff & data[offset + 1]) << 8
                ;
    }

    private void writeId(int index, int id) {
        int offset = index * 6;
        data[offset] = (byte) (0xff & id);
        data[offset + 1] = (byte) (0xff & (id >>> 8));
    }

    private int readValue(int index) {
        // skip id
        int offset = index * 6 + 2;
        // The four value bytes are little-endian at index * 6 + 2; e.g. entry 2 reads bytes 14 to
        // 17.
        return 0xff & data[offset]
                | (0xff & data[offset + 1]) << 8
                | (0xff & data[offset + 2]) << 16
                | (0xff & data[offset + 3]) << 24
                ;
    }

    private void writeValue(int index, int value) {
        // skip id
        int offset = index * 6 + 2;
        data[offset] = (byte) (0xff & value);
        data[offset + 1] = (byte) (0xff & (value >>> 8));
        data[offset + 2] = (byte) (0xff & (value >>> 16));
        data[offset + 3] = (byte) (0xff & (value >>> 24));
    }

    private int findIndex(int id) {
        // Linear scan that stops at the first larger id. With ids 4, 7, 9 and a search for 8, the
        // id is in range, 9 exceeds it, and the result is -1.
        if (id < minId || id > maxId) return -1;
        short entryCount = getInstance();
        for (int i = 0; i < entryCount; i++) {
            int propId = Property.idOf(readId(i));
            if (propId == id) return i;
            if (propId > id) return -1;
        }
        return -1;
    }

    /**
     * Returns the raw value for a given id, or 0 if it is not present.
     *
     * @param id the property id to lookup
     */
    public int getValue(int id) {
        int index = findIndex(id);
        // An absent id and a stored 0 both return 0; contains tells them apart.
        if (index < 0) return 0;
        return readValue(index);
    }

    public boolean contains(Property prop) {
        return findIndex(prop.getId()) >= 0;
    }

    /**
     * Returns the decoded value of the given {@link com.quaridor.ppt.properties.Property},
     * or null if it is not present.
     */
    public Object get(Property prop) {
        int index = findIndex(prop.getId());
        if (index < 0) return null;
        int id = readId(index);
        return resolve(index, id, prop);

    }

    /**
     * Returns the decoded object only when the given id carries the complex flag and objectValues
     * holds prop; otherwise it converts the raw int with prop.fromRaw.
     */
    private Object resolve(int index, int id, Property prop) {
        if (Property.isComplex(id)) {
            if (objectValues != null && objectValues.containsKey(prop)) {
                return objectValues.get(prop);
            }
        }
        return prop.fromRaw(readValue(index));
    }
}
