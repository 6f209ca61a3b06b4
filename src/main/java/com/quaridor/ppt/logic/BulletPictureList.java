package com.quaridor.ppt.logic;

import java.util.AbstractList;

/**
 * Read-only live list of the targets of the bullet picture container's children; its size follows
 * getBulletPictureCount().
 */
class BulletPictureList extends AbstractList {
  private final PresentationModel source;

  BulletPictureList(PresentationModel source) {
    this.source = source;
  }

  /**
   * Reads the model on every call, so the list follows later changes; bounds are checked by
   * getBulletPicture.
   */
  public Object get(int index) {
    return source.getBulletPicture(index).getTarget();
  }

  public int size() {
    return source.getBulletPictureCount();
  }
}
