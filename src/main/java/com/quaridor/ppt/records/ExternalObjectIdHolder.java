package com.quaridor.ppt.records;

/**
 * An atom that gives the id its container is indexed by.
 */
public interface ExternalObjectIdHolder {
    /**
     * Boxed Integer, so callers can use it directly as a lookup key.
     */
    Integer getExternalObjectId();
}
