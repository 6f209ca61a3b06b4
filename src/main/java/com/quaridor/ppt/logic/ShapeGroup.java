/*
 * Represents a group of shapes. When traversal reports its children, the first shape record (type
 * 61444) becomes the group's own shape, and the group's anchor is looked up inside it; later
 * shapes are not cached. The group draws as that shape, takes its bounds from that anchor, and
 * lists the remaining shapes and groups through a filtered iterator.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.Element;
import com.quaridor.office.GroupElement;
import com.quaridor.office.PageNode;
import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordListener;
import com.quaridor.ppt.records.ChildAnchor;
import com.quaridor.ppt.records.ClientAnchor;
import com.quaridor.util.FilterIterator;
import com.quaridor.util.Predicate;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * A group shape container record. Its first shape describes the group itself, the remaining
 * shapes and groups are its children.
 */
public class ShapeGroup extends ContainerRecord implements ShapeHolder,
    RecordListener, GroupElement {

  private ShapeContainer shape;
  private ClientAnchor anchor;

  /**
   * Creates a new group.
   * 
   */
  public ShapeGroup() {
    super(61443);
  }

  public PageNode getPage() {
    return ShapeLookup.findPage(this);
  }

  protected Object clone() {
    ShapeGroup g = (ShapeGroup)super.clone();
    g.shape = null;
    g.anchor = null;
    return g;
  }

  public void onRecordAt(Record r, int index) {
    // the first shape record belongs to the group itself
    if (shape == null && r.getType() == 61444) {
      shape = (ShapeContainer)r;
      // setBounds reads this anchor, which is found by searching inside the group's own shape
      // rather than among the group's children.
      anchor = (ChildAnchor)RecordFinder.search(shape, RecordFinder.ANCHOR_MATCHER);
    }
  }

  public void onRecord(Record r) {
    // Only the group's own shape is refused; other records are ignored.
    if (r == shape) {
      throw new UnsupportedOperationException();
    }
  }

  public ShapeContainer getShape() {
    return shape;
  }

  public Element asDrawable() {
    return (Element)shape;
  }

  public void setBounds(Rectangle2D rect) {
    anchor.fillBounds(rect);
  }

  public Iterator getChildShapes() {
    Iterator i = getChildren().iterator();
    if (i.hasNext()) {
      i.next(); // skip the group's own shape
    }

    return new FilterIterator(i, new Predicate() {
      public boolean test(Object r) {
        // Keeps nested groups (61443) and shapes (61444); other record types are skipped.
        switch (((Record)r).getType()) {
          case 61443:
          case 61444:
            return true;
        }
        return false;
      }
    });
  }
}
