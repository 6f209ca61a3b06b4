package com.quaridor.ppt;

import com.quaridor.util.Predicate;

/**
 * Predicate which tests a records type and instance.
 * 
 */
public class RecordMatcher implements Predicate {

  private int recordType, instance;

  public RecordMatcher(int recordType, int instance) {
    this.recordType = recordType;
    this.instance = instance;
  }

  /**
   * @see com.quaridor.util.Predicate#test(java.lang.Object)
   */
  public boolean test(Object o) {
    // Throws ClassCastException when the object is not a Record.
    Record r = (Record)o;
    // Both type and instance must match exactly.
    return r.getType() == recordType && r.getInstance() == instance;
  }
}
