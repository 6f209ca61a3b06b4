package com.quaridor.ppt.logic;

import com.quaridor.ppt.records.PreviousRecordLink;
import com.quaridor.util.IntKeyFinder;

/**
 * Keys PreviousRecordLink objects by start id for IntKeyFinder searches.
 */
class RecordIndexKey extends IntKeyFinder {

  public int keyOf(Object obj) {
    return ((PreviousRecordLink) obj).getStartId();
  }
}
