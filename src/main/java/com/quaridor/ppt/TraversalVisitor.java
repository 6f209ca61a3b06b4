package com.quaridor.ppt;

import java.util.LinkedList;
import java.util.List;

/**
 * Visitor helper class used by {@link RecordTraversal}. TraversalVisitors are not reusable.
 * 
 */
class TraversalVisitor {

  private RecordListener listener;
  private ContainerRecord container;
  private boolean plainNotify, outermostOnly;
  private LinkedList listenerStack = new LinkedList();

  /**
   * Create a new visitor.
   * 
   * @param listener The listener to be notified of records as they are visited.
   * @param container The root container assigned to every traversed record.
   * @param plainNotify Whether the visitor should call {@link RecordListener#onRecord onRecord} or
   *          {@link RecordListener#onRecordAt onRecordAt}.
   * @param outermostOnly Whether only the outermost {@link RecordListener} should be notified.
   */
  public TraversalVisitor(RecordListener listener, ContainerRecord container, boolean plainNotify,
      boolean outermostOnly) {
    this.listener = listener;
    this.container = container;
    this.plainNotify = plainNotify;
    this.outermostOnly = outermostOnly;
  }

  /**
   * Visits a tree starting at Record r and index.
   * 
   * @param r The record at which to start traversal.
   * @param index The index of the record such that <code>r.getParent().getChild(index) == r</code>
   */
  public void visit(Record r, int index) {
    // Every visited record, containers included, gets the visitor's container as its root, even
    // when that is null.
    r.root = container;

    if (r.isContainer()) {
      ContainerRecord cr = (ContainerRecord)r;
      boolean listener = cr instanceof RecordListener;

      // The previous listener is pushed so it can be restored after this container's children; the
      // container itself is then notified by the restored outer listener, not by itself.
      if (listener) {
        listenerStack.add(this.listener);
        this.listener = (RecordListener)cr;
      }

      List children = cr.getChildren();
      int size = children.size();
      for (int i = 0; i < size; i++) {
        visit((Record)children.get(i), i);
      }

      if (listener) {
        this.listener = (RecordListener)listenerStack.removeLast();
      }
    }

    // With outermostOnly, notifications happen only while no listener container is on the stack,
    // so records inside a nested listener are never reported.
    if (listener != null && (!outermostOnly || listenerStack.size() == 0)) {
      if (plainNotify) {
        listener.onRecord(r);
      } else {
        listener.onRecordAt(r, index);
      }
    }
  }
}
