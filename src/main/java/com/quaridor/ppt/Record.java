/*
 * Base of the record tree: each record has a numeric type, an instance number, and links to its
 * parent container and to the root container. Cloning clears both links, so a copy starts
 * unattached. copy() clones and then runs RecordTraversal over the result. detach() runs the
 * detached traversal before removing the record from its parent.
 */
package com.quaridor.ppt;

import com.quaridor.util.WrappedException;

public abstract class Record implements Cloneable {

    /**
     * The root container has type -1; RecordUtil.findRoot checks this.
     */
    protected ContainerRecord root;
    protected ContainerRecord parent;
    private int type;
    private short instance;

    public abstract boolean isContainer();

    public Record(int type) {
        this.type = type;
    }

    protected Object clone() {
        try {
            Record out = (Record) super.clone();
            out.root = null;
            out.parent = null;
            return out;
        } catch (CloneNotSupportedException e) {
            throw new WrappedException(e);
        }
    }

    public void detach() {
        RecordTraversal.traverseDetached(this);
        // Needs a non-null parent, and the parent may in turn detach itself if this was its last
        // child.
        parent.removeChild(this);
        parent = null;
    }

    public Record copy() {
        Record out = (Record) clone();
        RecordTraversal.traverse(out);
        return out;
    }

    public ContainerRecord getParent() {
        return parent;
    }

    public ContainerRecord getRoot() {
        return root;
    }

    protected void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setInstance(short instance) {
        this.instance = instance;
    }

    public short getInstance() {
        return instance;
    }

    public String toString() {
        int type = getType();
        // The prefix is always "Unknown", whatever RecordTypes would name the type; e.g. a
        // container of type 1006 with instance 0 gives Unknown1006{type=0x3ee,instance=0}, with no
        // version part.
        return "Unknown" + type + "{" +
            "type=0x" + Integer.toHexString(type) +
            ",instance=" + getInstance() +
            (isContainer() ? "" : (",version=" + ((LeafRecord) this).getVersion())) +
        "}";
    }
}
