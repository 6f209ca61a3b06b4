package com.quaridor.ppt.records;

/**
 * A record that is told the persist id it was read under.
 */
public interface PersistIdHolder {
    /**
     * Implementations decide where the id is kept.
     */
    void setPersistId(Integer persistId);
}
