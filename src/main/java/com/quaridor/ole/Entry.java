package com.quaridor.ole;

import com.quaridor.util.WrappedException;

import java.io.IOException;

/**
 * Base of storages and streams; the parent link is set only by Storage.addEntry.
 */
public abstract class Entry implements Cloneable, Comparable {
    protected Storage parent;
    protected String name = "";

    protected Entry() {
    }

    public Object clone() {
        try {
            Entry ret = (Entry)super.clone();
            // A clone starts detached so it can be added to any storage.
            ret.parent = null;
            return ret;
        } catch (CloneNotSupportedException ex) {
            throw new WrappedException(ex.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public boolean isStorage() {
        return false;
    }

    public void setName(String name) {
        if (name == null) name = "";
        // The name plus a terminator must fit 64 bytes of UTF-16, so the limit is 31 characters.
        if ((name.length() + 1) * 2 > 64) {
            throw new IllegalArgumentException("Name is too long: " + name);
        }
        // Uniqueness is checked before the rename, and the parent is re-sorted after it. Renaming
        // to the current name is not a duplicate.
        if (parent != null && !name.equals(this.name)) parent.checkNameUnique(name);
        this.name = name;
        if (parent != null) parent.sortChildren();
    }

    protected abstract void accept(EntryVisitor visitor) throws IOException;

    /**
     * Orders entries by name length, then by name. Used when sorting
     * the children of a storage.
     */
    public int compareTo(Object o) {
        Entry other = (Entry)o;

        // Shorter names sort first, e.g. "Z" before "AA"; equal lengths compare by char value.
        int diff = getName().length() - other.getName().length();
        if (diff == 0) {
            diff = getName().compareTo(other.getName());
        }
        return diff;
    }

    public String toString() {
        return super.toString() + ':' + getName();
    }
}
