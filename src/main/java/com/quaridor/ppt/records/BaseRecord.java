/*
 * Stores a record's integer properties keyed by small int ids, and lets records be deep-copied and
 * compared by value. presentBits marks which ids were set. Ids for which
 * ElementHelper.isKnownFieldType is true keep their value as one bit in boolProps. All other ids
 * keep a full int in otherProps. Both stores are created on first use, so either may stay null.
 */
package com.quaridor.ppt.records;

import com.quaridor.office.ElementHelper;
import com.quaridor.util.BitSetIterator;
import com.quaridor.util.IntCursor;
import com.quaridor.util.IntIntMap;
import com.quaridor.util.Lists;
import com.quaridor.util.WrappedException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

public abstract class BaseRecord implements Cloneable {
    private int recVersion = 1;
    /**
     * Only setProperty sets bits here. setPropertyWithoutFlag clears its bit afterward, so a
     * stored boolean can exist without being reported present.
     */
    private BitSet presentBits = new BitSet();
    private BitSet boolProps = null;
    private IntIntMap otherProps = null;

    /**
     * A null list gives null. Each element must be a BaseRecord or the cast throws. Each element
     * is copied with copy(), so the new list shares no records with the old one.
     */
    public static List cloneAll(List originals) {
        if (originals == null) {
            return null;
        } else {
            List copy = new ArrayList(originals.size());
            for (Iterator i = originals.iterator(); i.hasNext(); ) {
                copy.add(((BaseRecord)i.next()).copy());
            }
            return copy;
        }
    }

    public int getRecVersion() {
        return recVersion;
    }

    public void setRecVersion(int recVersion) {
        this.recVersion = recVersion;
    }
    
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (!o.getClass().equals(getClass())) {
            return false;
        } else {
            BaseRecord p = (BaseRecord)o;
            return recVersion == p.recVersion
                && Lists.equalsNullSafe(presentBits, p.presentBits)
                && Lists.equalsNullSafe(boolProps, p.boolProps)
                && Lists.equalsNullSafe(otherProps, p.otherProps);
        }
    }

    /**
     * A null boolProps or otherProps adds nothing to the XOR, so a record with no properties
     * hashes to recVersion ^ presentBits.hashCode().
     */
    public int hashCode() {
        int h = recVersion;
        h ^= presentBits.hashCode();
        if (boolProps != null) {
            h ^= boolProps.hashCode();
        }
        if (otherProps != null) {
            h ^= otherProps.hashCode();
        }
        return h;
    }

    public IntCursor getPropertyIds() {
        return new BitSetIterator(presentBits);
    }

    /**
     * Absent ids read as 0. A boolean id reads as 1 or 0.
     */
    public int getProperty(int id) {
        if (!isPresent(id)) {
            return 0;
        }
        if (ElementHelper.isKnownFieldType(id)) {
            // boolProps cannot be null here, because an id is present only after setProperty,
            // which creates the matching store.
            return boolProps.get(id) ? 1 : 0;
        } else {
            return otherProps.get(id);
        }
    }    

    /**
     * Marks the id present before storing it. For boolean ids only value 1 sets the bit. Any other
     * value, for example 2, clears it and later reads back as 0.
     */
    public void setProperty(int id, int value) {
        presentBits.set(id);
        if (ElementHelper.isKnownFieldType(id)) {
            if (boolProps == null) {
                boolProps = new BitSet();
            }
            if (value == 1) {
                boolProps.set(id);
            } else {
                boolProps.clear(id);
            }
        } else {
            if (otherProps == null) {
                otherProps = new IntIntMap(8);
            }
            otherProps.put(id, value);
        }
    }

    /**
     * Only boolean ids are accepted; others throw IllegalArgumentException. The value stays in
     * boolProps, but isPresent reports false and getProperty returns 0 for the id.
     */
    public void setPropertyWithoutFlag(int id, int value) {
        requireBooleanProperty(id);
        setProperty(id, value);
        presentBits.clear(id);
    }

    private static void requireBooleanProperty(int id) {
        if (!ElementHelper.isKnownFieldType(id)) {
            throw new IllegalArgumentException();
        }
    }

    public boolean isPresent(int id) {
        return presentBits.get(id);
    }

    public BaseRecord copy() {
        return (BaseRecord)clone();
    }
    
    /**
     * super.clone copies recVersion but would share the three containers, so each non-null one is
     * cloned to keep the copy and the original independent.
     */
    protected Object clone() {
        try {
            BaseRecord copy = null;
            copy = (BaseRecord)super.clone();
            copy.presentBits = (BitSet)presentBits.clone();
            if (boolProps != null) {
                copy.boolProps = (BitSet)boolProps.clone();
            }
            if (otherProps != null) {
                copy.otherProps = (IntIntMap)otherProps.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new WrappedException(e);
        }
    }
}
