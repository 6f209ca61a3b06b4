/*
 * Container record base whose external object id comes from the holder each subclass returns from
 * getIdAtom; any record passed to onRecord is refused with UnsupportedOperationException.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordListener;
import com.quaridor.ppt.records.ExternalObjectIdHolder;

public abstract class AbstractExternalObject extends ContainerRecord
    implements RecordListener, ExternalObjectIdHolder
{
    public AbstractExternalObject(int type)
    {
        super(type);
    }
    
    /**
     * Called again on each id request, so the id follows whatever holder the subclass returns at
     * that time.
     */
    protected abstract ExternalObjectIdHolder getIdAtom();

    /**
     * Requires getIdAtom to return non-null.
     */
    public Integer getExternalObjectId()
    {
        return getIdAtom().getExternalObjectId();
    }

    public void onRecord(Record record)
    {
        throw new UnsupportedOperationException();
    }
}
