package com.quaridor.ppt.logic;

import com.quaridor.office.OutlineElement;

/**
 * Sheet container with record type 4041.
 */
public class OutlineTextLogic extends SlideContainer implements OutlineElement {
   public OutlineTextLogic() {
      super(4041);
   }
}
