/*
 * A render job naming a slide and its index; toString shows only the index, so a printed queue
 * lists slide indexes.
 */
package com.quaridor.viewer.util;

import com.quaridor.ppt.logic.Slide;

public class PageKey {
  private final int slideIndex;
  private final Slide slide;

  public PageKey(int slideIndex, Slide slide) {
    this.slideIndex = slideIndex;
    this.slide = slide;
  }

  public int getSlideIndex() {
    return slideIndex;
  }

  public Slide getSlide() {
    return slide;
  }

  public String toString() {
    return String.valueOf(slideIndex);
  }
}
