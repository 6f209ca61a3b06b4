/*
 * Record of type 4113 carrying an object id and an OLE document storage. Cloning copies the
 * storage, so the copy and the original do not share it.
 */
package com.quaridor.ppt.records;

import com.quaridor.ole.OleDocument;
import com.quaridor.util.Assert;

public class OleObjectAtom extends OleRecordBase
implements ObjectIdProvider
{
    private OleDocument storage;
    private Integer objectId;

    protected Object clone() {
        OleObjectAtom copy = (OleObjectAtom)super.clone();
        if (storage != null) {
            copy.storage = (OleDocument)storage.clone();
        }
        return copy;
    }
    
    public OleObjectAtom() {
        super(4113);
    }

    public void setObjectId(Integer objectId) {
        // A null id fails the assertion, so after any set the id is non-null.
        Assert.assertTrue(objectId != null);
        this.objectId = objectId;
    }

    public Integer getObjectId() {
        return objectId;
    }
}
