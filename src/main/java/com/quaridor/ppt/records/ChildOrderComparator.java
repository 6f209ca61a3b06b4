package com.quaridor.ppt.records;

/**
 * The record order of the children of a shape or text container.
 */
public class ChildOrderComparator extends RecordOrderComparator {
    public ChildOrderComparator(int containerType) {
        super(containerType);
    }
}
