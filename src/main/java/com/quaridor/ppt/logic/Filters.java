package com.quaridor.ppt.logic;

import com.quaridor.ppt.records.TextBodyRecord;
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
      TEXT_FILTER = classMatcher(TextBodyRecord.class);
      RULER_FILTER = typeMatcher(4001);
      STYLE_FILTER = typeMatcher(4010);
      RULER_ATOM_FILTER = typeMatcher(4006);
      PARA_FILTER = typeMatcher(3035);
      TAB_CONTAINER_FILTER = typeMatcher(61457);
      // Matches 4063 records of instance 0 only; TextBody uses this for hyperlink ranges.
      AUTO_TEXT_FILTER = typeInstanceMatcher(4063, 0);
      EXTRA_FILTER = typeMatcher(5000);
   }
}
