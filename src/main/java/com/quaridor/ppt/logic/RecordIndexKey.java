package com.quaridor.ppt.logic;

import com.quaridor.ppt.records.TextInteractiveInfoAtom;
import com.quaridor.util.IntKeyFinder;

/**
 * Keys TextInteractiveInfoAtom objects by start id for IntKeyFinder searches.
 */
class RecordIndexKey extends IntKeyFinder {

  public int keyOf(Object obj) {
    return ((TextInteractiveInfoAtom) obj).getStartId();
  }
}
