package com.quaridor.ole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A container for other Entry objects. Conceptually analogous to a
 * folder/directory.
 */
public class Storage extends Entry {
    /**
     * Kept sorted by Entry.compareTo, which addEntry and setName maintain.
     */
    private List children = new ArrayList();
    private ClassId classId = ClassId.NIL;
    private Date creationTime;
    private Date modifiedTime;

    /** Search this Storage for a stream named name */
    public Stream getStream(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        try {
            // The visitor stores each match in this holder. Traversal is depth first over the
            // whole subtree, so the last match visited wins, not the nearest one.
            final SearchResult result = new SearchResult();
            accept(new EmptyEntryVisitor() {
                public void visitStream(Stream entry) {
                    if (entry.getName().equals(name)) {
                        result.entry = entry;
                    }
                }
            });
            return (Stream)result.entry;
        } catch (IOException ex) {
            // Only a visitor can throw here; on IOException the search reports no match.
            return null;
        }
    }

    /** Search this Storage for a storage named name */
    public Storage getStorage(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        try {
            final SearchResult result = new SearchResult();
            accept(new EmptyEntryVisitor() {
                public void visitStorage(Storage entry) {
                    if (entry.getName().equals(name)) {
                        result.entry = entry;
                    }
                }
            });
            // The subtree includes this storage itself, which is visited last, so a matching name
            // here wins over the children.
            return (Storage)result.entry;
        } catch (IOException ex) {
            return null;
        }
    }

    public Object clone() {
        Storage ret = (Storage)super.clone();
        // Deep copy: each child is cloned, which clears its parent, and is then reparented to ret.
        ret.children = new ArrayList(children.size());
        for (Iterator p = children.iterator(); p.hasNext();) {
            Entry child = (Entry)p.next();
            child = (Entry)child.clone();
            child.parent = ret;
            ret.children.add(child);
        }
        // The getters return copies, so clone and original never share Date objects.
        ret.creationTime = getCreationTime();
        ret.modifiedTime = getModifiedTime();
        return ret;
    }

    public boolean isStorage() {
        return true;
    }

    /**
     * Exact, case-sensitive match against direct children only.
     */
    void checkNameUnique(String name) {
        for (Iterator p = children.iterator(); p.hasNext();) {
            Entry entry = (Entry)p.next();
            if (entry.getName().equals(name))
                throw new IllegalArgumentException("Duplicate name: " + name);
        }
    }

    /**
     * Adds a child entry to this Storage using the name returned by
     * entry.getName().
     * @param entry the Entry to add; an Entry that already has another
     * parent is copied
     * @throws IllegalArgumentException if this Storage already contains an
     * Entry with name entry.getName()
     */
    public void addEntry(Entry entry) {
        // no-op if entry is already contained in this Storage
        if (entry.parent == this) return;

        // The duplicate check runs before cloning, so a rejected entry is left unchanged.
        checkNameUnique(entry.getName());
        // An entry owned by another storage is copied, not moved, and the original stays where it
        // was.
        if (entry.parent != null) entry = (Entry)entry.clone();
        entry.parent = this;
        children.add(entry);
        /**
         * Sort the children if we have to.  Check to see if the name of
         * the entry we just added breaks the ordering of the children.
         */
        if (children.size() > 1
                && entry.compareTo(children.get(children.size() - 2)) < 0) {
            // the new entry breaks the order so lets re-sort
            sortChildren();
        }
    }

    void sortChildren() {
        Collections.sort(children);
    }

    /**
     * Visit the children of this entry first, then visit
     * this entry.
     */
    public void accept(EntryVisitor visitor) throws IOException {
        // Post-order traversal: children, recursively, before this storage.
        for (Iterator p = children.iterator(); p.hasNext();) {
            Entry entry = (Entry)p.next();
            entry.accept(visitor);
        }
        visitor.visitStorage(this);
    }

    public void setClassId(ClassId id) {
        if (id == null) id = ClassId.NIL;
        this.classId = id;
    }

    public Date getCreationTime() {
        return copyDate(creationTime);
    }

    public Date getModifiedTime() {
        return copyDate(modifiedTime);
    }

    public void setCreationTime(Date time) {
        this.creationTime = copyDate(time);
    }

    public void setModifiedTime(Date time) {
        this.modifiedTime = copyDate(time);
    }

    /**
     * Defensive copy in both directions, so callers cannot mutate stored times; null stays null.
     */
    private Date copyDate(Date time) {
        return (time != null ? new Date(time.getTime()) : null);
    }

    /** Holds the entry found by a search visitor. */
    private static class SearchResult {
        Entry entry;
    }
}
