/*
 * Container record of type 2022 that keeps references to up to three of its children as onRecordAt
 * reports them. These are a type 2023 generic atom and type 4026 text records of instance 0 or 2;
 * type 4026 records with other instances are ignored. getValue parses the instance 2 record's text
 * as an Integer, so for the text "7" it returns 7.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordListener;
import com.quaridor.ppt.records.GenericAtom;
import com.quaridor.ppt.records.TextBodyRecord;
import com.quaridor.ppt.records.ValueHolder;

public class SoundContainer extends ContainerRecord implements RecordListener, ValueHolder {
   private TextBodyRecord firstAtom;
   private TextBodyRecord secondAtom;
   private GenericAtom extraRecord;

   public SoundContainer() {
      super(2022);
   }

   /**
    * The copy drops the cached child references so that it never points at the original's
    * children.
    */
   protected Object clone() {
      SoundContainer copy = (SoundContainer)super.clone();
      copy.firstAtom = null;
      copy.secondAtom = null;
      copy.extraRecord = null;
      return copy;
   }

   public void onRecordAt(Record record, int index) {
      switch(record.getType()) {
      case 2023:
         this.extraRecord = (GenericAtom)record;
         break;
      case 4026:
         switch(record.getInstance()) {
         case 0:
            this.firstAtom = (TextBodyRecord)record;
            break;
         case 2:
            this.secondAtom = (TextBodyRecord)record;
         }
      }

   }

   /**
    * This container accepts no record through this callback; every call throws.
    */
   public void onRecord(Record record) {
      throw new UnsupportedOperationException();
   }

   public Integer getValue() {
      return Integer.valueOf(this.secondAtom.getText());
   }
}
