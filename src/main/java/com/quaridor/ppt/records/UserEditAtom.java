/*
 * Reads a record of type 4085. After its fixed fields it follows two offsets into the "PowerPoint
 * Document" stream through the RecordStore. The persist directory is always read. The previous
 * edit is read only when its offset is non-zero and lies before this record, and reading it
 * repeats the step, building a chain of earlier edits.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

public class UserEditAtom extends LeafRecord {
    private int lastSlideId;
    private int version;
    private Integer documentRef;
    private int maxPersistWritten;
    private int lastViewType;
    private short unknown;
    private PersistDirectoryAtom persistDirectory;
    private UserEditAtom previousEdit;

    public UserEditAtom() {
        super(4085);
    }

    /**
     * Copies the persist directory and the previous edit through copy(), so the clone does not
     * share the linked records with the original.
     */
    protected Object clone() {
        UserEditAtom copy = (UserEditAtom)super.clone();
        if (previousEdit != null) {
            copy.previousEdit = (UserEditAtom)previousEdit.copy();
        }
        if (persistDirectory != null) {
            copy.persistDirectory = (PersistDirectoryAtom)persistDirectory.copy();
        }
        return copy;
    }

    public UserEditAtom getPreviousEdit() {
        return previousEdit;
    }

    public PersistDirectoryAtom getPersistDirectory() {
        return persistDirectory;
    }

    public Integer getDocumentRef() {
        return documentRef;
    }
    
    public void read(RecordStream is, int size, RecordStore store)
        throws IOException {
        // Steps 8 bytes back from the body position to the record's start, which bounds the
        // previous-edit offset below.
        long recordStart = is.getPosition() - 8;
        lastSlideId = is.readInt();
        version = is.readInt();
        long previousEditRef = is.readUnsignedInt();
        long persistDirRef = is.readUnsignedInt();
        documentRef = IntegerCache.valueOf(is.readInt());
        maxPersistWritten = is.readInt();
        lastViewType = is.readShort();
        unknown = is.readShort();

        ContainerRecord parent = store.getContainer();
        
        persistDirectory = (PersistDirectoryAtom)
            store.readRecord("PowerPoint Document", persistDirRef,
                             parent);
        // Offsets are only followed backward, so the chain always moves to earlier positions and
        // cannot loop. For example, a record at 5000 follows an offset of 3000 but ignores an
        // offset of 6000.
        if (previousEditRef != 0 && previousEditRef < recordStart) {
            previousEdit = (UserEditAtom)
                store.readRecord("PowerPoint Document", previousEditRef,
                                 parent);
        }
    }


    public String toString() {
        return ("UserEditAtom{lastSlideId=" + lastSlideId +
                ",version=" + version +
                ",documentRef=" + documentRef +
                ",maxPersistWritten=" + maxPersistWritten +
                ",lastViewType=" + lastViewType +
                ",unknown=" + unknown +
                "}");
    }
}
