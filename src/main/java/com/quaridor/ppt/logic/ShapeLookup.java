package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.DocumentAtom;
import com.quaridor.util.Predicate;

import java.util.Iterator;

/**
 * Record lookup helpers and predicates.
 * 
 */
public class ShapeLookup extends RecordFinder {

  private static final int[] SHAPE_TYPES_A = {1000, 1035, 61440, 61446};
  private static final int[] SHAPE_TYPES_B = {1036, 61442, 61448};

  /**
   * Matchers are built once and shared, so they must not keep per-search state.
   */
  public static final Predicate MASTER_MATCHER = typeMatcher(2020);
  public static final Predicate SLIDE_ATOM_MATCHER = typeMatcher(2005);
  public static final Predicate NOTES_MATCHER = typeMatcher(4023);
  public static final Predicate BACKGROUND_MATCHER = typeMatcher(4086);
  public static final Predicate CONTAINER_MATCHER = typeMatcher(1000);
  public static final Predicate HEADER_ATOM_MATCHER = typeMatcher(1001);
  public static final Predicate TEXT_MATCHER = typeMatcher(1010);
  public static final Predicate DRAWABLE_MATCHER = typeMatcher(1011);

  private static final int[] TEXT_TYPES = {1036, 61442, 61443};
  /**
   * Indexed by child container instance, so findDrawables accepts only 0, 1 or 2.
   */
  private static final Predicate[] CHILD_MATCHERS = {
      typeInstanceMatcher(4080, 0), typeInstanceMatcher(4080, 1), typeInstanceMatcher(4080, 2)};

  /**
   * Matches any page record: slide, notes, main master or handout.
   */
  public static final Predicate IS_PAGE_PREDICATE = new Predicate() {
    public boolean test(Object o) {
      return isPageRecordType(((Record)o).getType());
    }
  };

  public static final Predicate IS_ANCHOR_PREDICATE = new Predicate() {
    public boolean test(Object o) {
      switch (((Record)o).getType()) {
        case 61454:
        case 61455:
        case 61456:
          return true;
        default:
          return false;
      }
    }
  };

  /**
   * Matches the autotext records: slide number, dates, header and footer.
   */
  public static final Predicate IS_AUTO_TEXT_PREDICATE = new Predicate() {
    public boolean test(Object o) {
      switch (((Record)o).getType()) {
        case 4056:
        case 4087:
        case 4088:
        case 4089:
        case 4090:
          return true;
      }
      return false;
    }
  };

  /**
   * Find the container record of type 1000 for a record.
   * 
   * @param r The record to search.
   * @return The container record or <code>null</code> if not found.
   */
  public static ContainerRecord findContainer(Record r) {
    // Searches from the tree root, so the result does not depend on where r sits in the tree.
    return (ContainerRecord)search(findRoot(r), CONTAINER_MATCHER);
  }

  /**
   * Find the header atom within the container of a record.
   * 
   * @param r The record to search.
   * @return The header atom or <code>null</code> if not found.
   */
  public static DocumentAtom findHeaderAtom(Record r) {
    return (DocumentAtom)search(findContainer(r), HEADER_ATOM_MATCHER);
  }

  private static ContainerRecord findChildContainer(Record r, final int i) {
    return (ContainerRecord)search(findContainer(r), CHILD_MATCHERS[i]);
  }

  /**
   * Iterates over the drawable records of the child container with the given instance.
   * 
   * @param r The record to search.
   * @param i The instance of the child container.
   * @return The matching records.
   */
  public static Iterator findDrawables(Record r, int i) {
    // The instance-specific child container is found first, then its children are filtered.
    return filter(childIterator(findChildContainer(r, i)), DRAWABLE_MATCHER);
  }

  /**
   * Returns <code>true</code> if the specified record type is a page record type.
   * 
   * @param type The record type.
   * @return Whether the type is a page record type.
   */
  public static boolean isPageRecordType(int type) {
    switch (type) {
      case 4041:
      case 1006:
      case 1008:
      case 1016:
        return true;
    }
    return false;
  }

  /**
   * Find the closest enclosing page: slide, notes, master or handout.
   * 
   * @param r The record to search.
   * @return The closest enclosing ancestor of a master record type or <code>null</code> if none
   *         found.
   */
  public static SlideContainer findPage(Record r) {
    // Walks ancestors, so the nearest enclosing slide, notes or master record is returned.
    return (SlideContainer)findFirst(ancestorsOf(r), IS_PAGE_PREDICATE);
  }
}
