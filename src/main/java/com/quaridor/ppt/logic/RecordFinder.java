package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordMatcher;
import com.quaridor.ppt.RecordUtil;
import com.quaridor.util.Predicate;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Record searches below a container: a depth-first, pre-order walk of the descendants and the
 * first descendant a predicate accepts.
 */
public abstract class RecordFinder extends RecordUtil {

  /**
   * The group record (61449) of a group's own shape, which holds the box its children are placed
   * in.
   */
  public static final Predicate ANCHOR_MATCHER = typeMatcher(61449);

  /**
   * Matches both record type and instance.
   */
  public static Predicate typeInstanceMatcher(int type, int instance) {
    return new RecordMatcher(type, instance);
  }

  /**
   * The first descendant of container that matches, or null; a null container has none.
   */
  public static Record search(ContainerRecord container, Predicate matcher) {
    return (Record)findFirst(iterateDescendants(container), matcher);
  }

  /**
   * Yields every record below r, each container before its children; r itself is not included.
   */
  public static Iterator iterateDescendants(final Record r) {
    // A stack of child iterators, one per open container; the last one belongs to the deepest
    // container.
    final LinkedList open = new LinkedList();
    // A non-container start is passed as null, so it yields no descendants.
    open.add(childIterator(r instanceof ContainerRecord ? (ContainerRecord)r : null));
    return new Iterator() {
      public boolean hasNext() {
        // Drops exhausted iterators, so hasNext is true only when the top iterator has an element
        // left.
        while (!open.isEmpty() && !((Iterator)open.getLast()).hasNext()) {
          open.removeLast();
        }
        return !open.isEmpty();
      }

      public Object next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        Record next = (Record)((Iterator)open.getLast()).next();
        if (next.isContainer()) {
          // A container's children are pushed after it is returned, so they come before its later
          // siblings.
          open.add(childIterator((ContainerRecord)next));
        }
        return next;
      }

      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
