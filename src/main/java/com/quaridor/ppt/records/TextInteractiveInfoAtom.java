/*
 * Reads a record of type 4063 holding a start id and an end id as two ints. getPreviousRecord
 * returns the sibling placed just before this record in its parent.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.Assert;

import java.io.IOException;
import java.util.List;

/**
 * Refers to the container placed just before it in its parent.
 */
public class TextInteractiveInfoAtom extends LeafRecord {
    private int startId;
    private int endId;

    public TextInteractiveInfoAtom() {
        super(4063);
    }

    /**
     * indexOf finds the first child equal to this one. If that child is first, index -1 makes get
     * throw. The sibling must be a container, and the assertion demands type 4082.
     */
    public ContainerRecord getPreviousRecord() {
        List siblings = getParent().getChildren();
        ContainerRecord previous = (ContainerRecord)
            siblings.get(siblings.indexOf(this) - 1);
        Assert.assertEquals(4082,
                            previous.getType());
        return previous;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        startId = is.readInt();
        endId = is.readInt();
    }


    public int getStartId() {
        return startId;
    }

    public int getEndId() {
        return endId;
    }
}
