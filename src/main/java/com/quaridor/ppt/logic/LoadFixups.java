package com.quaridor.ppt.logic;

import com.quaridor.ole.propertyset.Hyperlink;
import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.TextBodyRecord;

import java.util.Iterator;

/**
 * Completes a document container once it is read: the text headers (3999) after each persist ref
 * of a slide list are numbered through their instance, which SlideListRecord.findRecordRange
 * matches against outline text references, and every hyperlink (4055) gets the address (string
 * instance 1) and location (instance 3) it holds; the document summary may replace them later.
 */
class LoadFixups {

  private LoadFixups() {
  }

  static void apply(ContainerRecord document) {
    // The walk covers every depth, so slide lists and hyperlinks nested anywhere are fixed.
    for (Iterator i = ShapeLookup.iterateDescendants(document); i.hasNext();) {
      Record record = (Record)i.next();
      switch (record.getType()) {
        case 4080:
          numberTextHeaders((ContainerRecord)record);
          break;
        case 4055:
          // Throws ClassCastException if a 4055 record is not an ExternalHyperlink.
          ExternalHyperlink link = (ExternalHyperlink)record;
          // Address and location come from the instance 1 and 3 text children; the other arguments
          // are the same for every link.
          link.setPropertySet(new Hyperlink(7, 6, 0, 7, textOf(link, 1), textOf(link, 3)));
          break;
      }
    }
  }

  private static void numberTextHeaders(ContainerRecord list) {
    // Numbering restarts at each 1011 record: children 1011, 3999, 3999, 1011, 3999 give the
    // headers instances 0, 1 and 0.
    short n = 0;
    for (Iterator i = list.getChildren().iterator(); i.hasNext();) {
      Record child = (Record)i.next();
      if (child.getType() == 1011) {
        n = 0;
      } else if (child.getType() == 3999) {
        child.setInstance(n++);
      }
    }
  }

  private static String textOf(ContainerRecord link, int instance) {
    TextBodyRecord text = (TextBodyRecord)ShapeLookup.findChild(link,
        ShapeLookup.typeInstanceMatcher(4026, instance));
    // Missing text reads as "", so every link gets a non-null address and location.
    return text != null ? text.getText() : "";
  }
}
