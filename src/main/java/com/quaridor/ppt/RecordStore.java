package com.quaridor.ppt;

import java.io.IOException;

/**
 * A source of records.
 * 
 */
public interface RecordStore {

  /**
   * Returns the top level container associated with this store.
   * 
   * @return The top-level container for this store.
   */
  ContainerRecord getContainer();

  /**
   * Reads a record type from a substream.
   * 
   * @param stream The name of the stream.
   * @param pos The position from which to read the record type.
   * @return The record type contained at the specified position.
   * @throws IOException If an I/O error occurs.
   */
  int readRecordType(String stream, long pos) throws IOException;

  /**
   * Fully reads a record hierarchy from a substream.
   * 
   * @param stream The name of the stream to read from.
   * @param pos The position from which to begin reading. This method will read until the full
   *          hierarchy is read.
   * @param parent The parent of the returned record or <code>null</code>.
   * @return This will always be a record.
   * @throws IOException If an I/O error occurs.
   * @throws RuntimeException or a subclass of, if there is an error reading the record.
   */
  Record readRecord(String stream, long pos, ContainerRecord parent) throws IOException;
}
