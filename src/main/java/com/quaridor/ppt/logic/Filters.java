/*
 * Holds shared record predicates, each built once when the class loads. TEXT_FILTER matches
 * TextBodyRecord instances by class, HYPERLINK_FILTER matches type 4063 records only when their
 * instance is 0, and each of the rest matches a single record type. TextBody uses them to pick
 * records out of its text and client-data lists.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.records.TextBodyRecord;
import com.quaridor.util.Predicate;

class Filters extends ShapeLookup {
   static final Predicate TEXT_FILTER;
   static final Predicate STYLE_TEXT_PROP_FILTER;
   static final Predicate SPEC_INFO_FILTER;
   static final Predicate RULER_ATOM_FILTER;
   static final Predicate OE_SHAPE_FILTER;
   static final Predicate CLIENT_DATA_FILTER;
   static final Predicate HYPERLINK_FILTER;
   static final Predicate EXTRA_FILTER;

   /**
    * The private constructor means the class is only a holder for the static predicates.
    */
   private Filters() {
   }

   static {
      TEXT_FILTER = classMatcher(TextBodyRecord.class);
      STYLE_TEXT_PROP_FILTER = typeMatcher(4001);
      SPEC_INFO_FILTER = typeMatcher(4010);
      RULER_ATOM_FILTER = typeMatcher(4006);
      OE_SHAPE_FILTER = typeMatcher(3035);
      CLIENT_DATA_FILTER = typeMatcher(61457);
      HYPERLINK_FILTER = typeInstanceMatcher(4063, 0);
      EXTRA_FILTER = typeMatcher(5000);
   }
}
