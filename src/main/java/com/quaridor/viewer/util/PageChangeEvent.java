/*
 * Change event that carries the index of the page whose rendering completed, sent to change
 * listeners.
 */
package com.quaridor.viewer.util;

import javax.swing.event.ChangeEvent;

public class PageChangeEvent extends ChangeEvent {
  private final int pageIndex;

  PageChangeEvent(Object source, int pageIndex) {
    super(source);
    this.pageIndex = pageIndex;
  }

  public int getPageIndex() {
    return pageIndex;
  }

}
