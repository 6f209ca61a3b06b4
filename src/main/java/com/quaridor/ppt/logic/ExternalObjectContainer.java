/*
 * Keeps the last reported child of type 4035 as its embedded-object atom and returns it as the id
 * atom.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.EmbeddedObjectAtom;
import com.quaridor.ppt.records.ExternalObjectIdHolder;

public class ExternalObjectContainer extends AbstractExternalObject {

  private EmbeddedObjectAtom settings;

  public ExternalObjectContainer(int type) {
    super(type);
  }

  protected ExternalObjectIdHolder getIdAtom() {
    return settings;
  }

  protected Object clone() {
    ExternalObjectContainer s = (ExternalObjectContainer)super.clone();
    // A clone has no atom until traversal reports its own children.
    s.settings = null;
    return s;
  }

  public void onRecordAt(Record r, int index) {
    switch (r.getType()) {
      case 4035:
        settings = (EmbeddedObjectAtom)r;
        break;
    }
  }
}
