package com.quaridor.ppt;

/**
 * Support for traversing the record tree.
 * 
 */
public class RecordTraversal {

  /**
   * Don't instantiate me.
   * 
   */
  private RecordTraversal() {
  }

  /**
   * Traverse the entire tree calling {@link RecordListener#onRecordAt onRecordAt} on all listeners.
   * 
   * @param r The record to start traversing from.
   */
  public static void traverse(Record r) {
    // A record of type -1 is treated as the blank root itself; any other record is given the root
    // it already reports.
    ContainerRecord blankRoot = r.getType() == -1 ? (ContainerRecord)r : r.getRoot();
    new TraversalVisitor(findListenerAncestor(r), blankRoot, false, false).visit(r, 0);
  }

  /**
   * Traverse the tree calling onRecord on the outermost listener only.
   * 
   * @param r The record to start traversing from.
   */
  static void traverseDetached(Record r) {
    // No root is passed, so every visited record has its root set to null.
    new TraversalVisitor(findListenerAncestor(r), null, true, true).visit(r, 0);
  }

  /**
   * Traverse a (sub)tree from a starting point and index.
   * 
   * @param r The record at which to start traversal.
   * @param index The index of the record such that <code>r.getParent().getChild(index) == r</code>
   */
  static void traverseAt(Record r, int index) {
    if (index < 0) {
      throw new IllegalArgumentException("index is negative");
    }

    new TraversalVisitor(findListenerAncestor(r), r.getRoot(), false, false).visit(r, index);
  }

  /**
   * Starts at the parent, so the record itself is never its own listener even when it implements
   * RecordListener; returns null when no ancestor listens.
   */
  private static RecordListener findListenerAncestor(Record r) {
    do {
      r = r.getParent();
    } while (!(r instanceof RecordListener) && r != null);
    return r instanceof RecordListener ? (RecordListener)r : null;
  }
}
