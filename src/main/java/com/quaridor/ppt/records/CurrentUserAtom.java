package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * The only record of the "Current User" stream (type 4086). It gives the offset of the newest
 * user edit in the "PowerPoint Document" stream, which is read with it.
 */
public class CurrentUserAtom extends LeafRecord {
    private long currentEditOffset;
    private UserEditAtom userEdit;

    public CurrentUserAtom() {
        super(4086);
    }

    public UserEditAtom getUserEdit() {
        return userEdit;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // headerSize is not used; the 20 fixed bytes are counted from size instead.
        int headerSize = is.readInt();
        is.readInt();
        currentEditOffset = is.readUnsignedInt();
        int nameLength = is.readUnsignedShort();
        // document version, major and minor version, two unused bytes
        is.skipFully(6);
        // Limited to the bytes left after the 20 fixed ones, so a long name length cannot read
        // past the body.
        byte[] name = new byte[Math.min(nameLength, size - 20)];
        is.readFully(name);
        is.skipFully(size - 20 - name.length);

        // The user edit is read straight away from the other stream; the cast fails if a different
        // record lies at that offset.
        userEdit = (UserEditAtom)
            store.readRecord("PowerPoint Document", currentEditOffset,
                             store.getContainer());
    }
}
