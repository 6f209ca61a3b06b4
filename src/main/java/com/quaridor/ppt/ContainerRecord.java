/*
 * Keeps an ordered list of child records and hands out a read-only view of it. Every insert points
 * the child's parent link at this container and its root link at this container's root. Public
 * additions then call RecordTraversal.traverseAt with the child's final index. When removal leaves
 * the list empty, the container detaches itself from its own parent.
 */
package com.quaridor.ppt;

import com.quaridor.util.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContainerRecord extends Record {

    protected List children = createChildList();
    /**
     * Wraps the same list object, so it shows later inserts and removals without being rebuilt.
     */
    private List childrenView = Collections.unmodifiableList(children);

    public ContainerRecord(int type) {
        super(type);
    }

    protected List createChildList() {
        return new ArrayList(8);
    }

    public boolean isContainer() {
        return true;
    }

    protected Object clone() {
        ContainerRecord out = (ContainerRecord) super.clone();
        // super.clone copies only the reference to this container's list, so the copy needs its
        // own list and view before children are added; otherwise both records would share one
        // child list.
        out.children = out.createChildList();
        out.childrenView = Collections.unmodifiableList(out.children);
        for (int i = 0, n = children.size(); i < n; i++) {
            Record child = (Record) ((Record) children.get(i)).clone();
            // An index of -1 appends and sets the links but runs no traversal; Record.copy runs
            // RecordTraversal over the whole cloned tree afterwards.
            out.insertChild(child, -1);
        }
        return out;
    }

    protected void insertChild(Record child, int index) {
        child.parent = this;
        child.root = root;
        if (index < 0) {
            children.add(child);
        } else {
            children.add(index, child);
        }
    }

    public void appendChild(Record child) {
        addChild(child, children.size());
    }

    public void addSorted(Record child, Comparator comp) {
        addChild(child, Lists.insertionIndex(children, child, comp));
    }

    public void addChild(Record child, int index) {
        insertChild(child, index);
        // A negative index means the child was appended, so its position is the last one; e.g.
        // with three children after the insert, -1 becomes index 2.
        RecordTraversal.traverseAt(child, index < 0 ? (children.size() - 1) : index);
    }

    protected void removeChild(Record child) {
        children.remove(child);
        // Detaching calls the parent's removeChild, so emptying a chain of single-child containers
        // removes each of them in turn.
        if (children.size() == 0) {
            detach();
        }
    }

    public List getChildren() {
        return childrenView;
    }

    public int indexOf(Record c) {
        return children.indexOf(c);
    }
}
