/*
 * Exposes the model's picture store as a list: index 0 always reads null, and index i reads and
 * writes the picture of store entry i-1.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.records.PictureRecord;
import com.quaridor.util.IntegerCache;

import java.util.AbstractList;

class PictureSlotList extends AbstractList {
  private final PresentationModel source;

  PictureSlotList(PresentationModel source) {
    this.source = source;
  }

  public Object get(int index) {
    if (index == 0) {
      return null;
    }
    return source.getPictureSlot(IntegerCache.valueOf(index)).getPicture();
  }

  public Object set(int index, Object record) {
    if (index == 0) {
      if (record != null) {
        throw new IllegalArgumentException("first picture slot must be null");
      }
    }
    
    Object result = get(index);
    PictureRecord r = (PictureRecord) record;
    source.getPictureSlot(IntegerCache.valueOf(index)).setPicture(r);
    return result;
  }

  public int size() {
    // One more than the store entry count, to cover the reserved slot 0; an empty or missing store
    // gives 1.
    return source.getMaxIndex() + 1;
  }
}
