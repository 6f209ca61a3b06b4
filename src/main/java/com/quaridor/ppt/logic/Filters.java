package com.quaridor.ppt.logic;

import com.quaridor.ppt.records.T;
import com.quaridor.util.Predicate;

/**
 * Shared record predicates for scanning text bodies; TEXT_FILTER matches by class, the others by
 * record type.
 */
class Filters extends ShapeLookup {
   static final Predicate TEXT_FILTER;
   static final Predicate RULER_FILTER;
   static final Predicate STYLE_FILTER;
   static final Predicate RULER_ATOM_FILTER;
   static final Predicate PARA_FILTER;
   static final Predicate TAB_CONTAINER_FILTER;
   static final Predicate AUTO_TEXT_FILTER;
   static final Predicate EXTRA_FILTER;

   private Filters() {
   }

   static {
      TEXT_FILTER = ofClass(T.class);
      RULER_FILTER = ofType(4001);
      STYLE_FILTER = ofType(4010);
      RULER_ATOM_FILTER = ofType(4006);
      PARA_FILTER = ofType(3035);
      TAB_CONTAINER_FILTER = ofType(61457);
      // Matches 4063 records of instance 0 only; TextBody uses this for hyperlink ranges.
      AUTO_TEXT_FILTER = ofTypeAndInstance(4063, 0);
      EXTRA_FILTER = ofType(5000);
   }
}
