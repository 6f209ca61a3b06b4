package com.quaridor.ppt.logic;

import com.quaridor.office.PresentationCache;
import com.quaridor.ppt.records.FlagsAtom;

/**
 * Exposes the three flags of the record supplied by the subclass; getFlagRecord must not return
 * null when a flag is read.
 */
public abstract class AbstractFlagLogic extends SheetContainer implements PresentationCache {
   protected abstract FlagsAtom getFlagRecord();

   public AbstractFlagLogic(int type) {
      super(type);
   }

   public boolean isFlagA() {
      return this.getFlagRecord().isFlagA();
   }

   public boolean isFlagB() {
      return this.getFlagRecord().isFlagB();
   }

   public boolean isFlagC() {
      return this.getFlagRecord().isFlagC();
   }
}
