package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordListener;
import com.quaridor.ppt.records.ShapeOptions;

public abstract class AbstractShapeRecord extends ContainerRecord
    implements RecordListener, ShapeOptions
{
    public AbstractShapeRecord(int type)
    {
        super(type);
    }
    
    protected abstract ShapeOptions getOptions();

    /**
     * Requires getOptions to return non-null.
     */
    public Integer getShapeId()
    {
        return getOptions().getShapeId();
    }

    /**
     * Records arrive through onRecordAt; this entry point always throws.
     */
    public void onRecord(Record record)
    {
        throw new UnsupportedOperationException();
    }
}
