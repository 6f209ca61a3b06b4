package com.quaridor.ppt.logic;

import java.util.AbstractList;

/**
 * Read-only live list of the targets of the slide body's children; its size follows
 * getShapeCount().
 */
class RecordListView extends AbstractList {
  private final PresentationModel source;

  RecordListView(PresentationModel source) {
    this.source = source;
  }

  public Object get(int index) {
    return source.getShapeRecord(index).getTarget();
  }

  public int size() {
    return source.getShapeCount();
  }
}
