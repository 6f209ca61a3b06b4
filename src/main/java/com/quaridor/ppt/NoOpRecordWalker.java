/*
 * Walks a record tree and does nothing at any step; beginContainer always returns 0.
 */
package com.quaridor.ppt;

public class NoOpRecordWalker extends RecordWalker {

    public int beginContainer(ContainerRecord rec) {
        return 0;
    }

    public void endContainer(ContainerRecord rec, int n) {
    }

    public void visitAtom(LeafRecord rec) {
    }
}
