/*
 * Slide container built with record type 4041; it adds no behaviour of its own.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.OutlineElement;

public class Handout extends SlideContainer implements OutlineElement {
   public Handout() {
      super(4041);
   }
}
