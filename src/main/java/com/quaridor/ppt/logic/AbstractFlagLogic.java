/*
 * Base class for page containers. Each of its three inheritance queries (drawing objects, color
 * scheme and background) reads the matching follows-master flag from the flags record that a
 * subclass supplies through getFlagRecord.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.PageNode;
import com.quaridor.ppt.records.FlagsAtom;

public abstract class AbstractFlagLogic extends SlideContainer implements PageNode {
   protected abstract FlagsAtom getFlagRecord();

   public AbstractFlagLogic(int type) {
      super(type);
   }

   public boolean isDrawingInherited() {
      return this.getFlagRecord().followsMasterObjects();
   }

   public boolean isColorSchemeInherited() {
      return this.getFlagRecord().followsMasterScheme();
   }

   public boolean isBackgroundInherited() {
      return this.getFlagRecord().followsMasterBackground();
   }
}
