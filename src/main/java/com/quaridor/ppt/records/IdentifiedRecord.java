package com.quaridor.ppt.records;

/**
 * A record the presentation indexes by id.
 */
public interface IdentifiedRecord {
    /**
     * The key the presentation uses when indexing this record.
     */
    Integer getId();
}
