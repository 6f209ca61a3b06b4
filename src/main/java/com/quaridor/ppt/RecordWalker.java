/*
 * Walks a record tree depth-first: each container gets beginContainer before its children and
 * endContainer after them, and each atom gets visitAtom.
 */
package com.quaridor.ppt;

import java.util.List;

public abstract class RecordWalker {

    public void walk(Record root) {
        if (root.isContainer()) {
            ContainerRecord rootContainer = (ContainerRecord) root;

            // The value returned here is passed unchanged to this container's own endContainer,
            // even when walking the children has called beginContainer again.
            int n = beginContainer(rootContainer);

            for (Record record : (List<Record>) rootContainer.getChildren()) {
                walk(record);
            }

            endContainer(rootContainer, n);
        } else {
            // A record whose isContainer is false must be a LeafRecord, or this cast fails.
            visitAtom((LeafRecord) root);
        }
    }

    public abstract int beginContainer(ContainerRecord rec);

    public abstract void endContainer(ContainerRecord rec, int n);

    public abstract void visitAtom(LeafRecord rec);
}
