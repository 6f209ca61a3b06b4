package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.util.Predicate;

import java.util.Iterator;

class ExternalObjectIterator extends ShapeLookup {

  private static final Predicate TYPE_1016_MATCHER = typeMatcher(1016);
  private static final Predicate TYPE_1033_MATCHER = typeMatcher(1033);
  /**
   * Matches by class, so every subclass of AbstractExternalObject passes.
   */
  private static final Predicate EXTERNAL_OBJECT_MATCHER = classMatcher(AbstractExternalObject.class);

  private ExternalObjectIterator() {
  }

  /**
   * Yields only the AbstractExternalObject children of the first type 1033 record found below parent.
   * A parent with no such record gives nothing usable.
   */
  static Iterator externalObjectsOf(Record parent) {
    // The 1033 record may sit at any depth below parent; the search stops at the first match it
    // finds.
    Iterator children1033
        = childIterator((ContainerRecord) findFirst(iterateDescendants(parent), TYPE_1033_MATCHER));

    return filter(children1033, EXTERNAL_OBJECT_MATCHER);
  }
}
