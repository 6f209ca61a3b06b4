package com.quaridor.ppt.records;

import com.quaridor.ppt.ContainerRecord;

/**
 * A container read from the persist directory; its id is the persist id it was read under.
 */
public class PersistContainer extends ContainerRecord
    implements IdentifiedRecord, PersistIdHolder, PersistRefHolder {
    private Integer persistRef;

    public PersistContainer(int type) {
        super(type);
    }

    /**
     * One field serves as persist id, persist reference and id.
     */
    public void setPersistId(Integer persistId) {
        this.persistRef = persistId;
    }

    public Integer getPersistRef() {
        return persistRef;
    }

    /**
     * Null until setPersistId is called.
     */
    public Integer getId() {
        return persistRef;
    }
}
