package com.quaridor.ppt;

/**
 * Callback interface for traversing record hierarchies.
 * 
 */
public interface RecordListener {

  /**
   * Callback for record traversal.
   * 
   * @param child The child record
   * @param childIndex The child index
   */
  void onRecordAt(Record child, int childIndex);

  /**
   * Callback to notify records that they have been added to a tree.
   * 
   * @param r The child record
   */
  void onRecord(Record r);
}
