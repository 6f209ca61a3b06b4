package com.quaridor.ppt.records;

/**
 * A record that carries the id of the object it stores.
 */
public interface ObjectIdProvider {
}
