/*
 * Holds one shape and caches its child records as traversal reports them: the shape atom, the
 * shape and child property tables, and the first anchor a subclass accepts. Most accessors read
 * the cached shape atom. A property is resolved through the child table, then the shape table,
 * then a master shape named by property 0x301, then the shape type's presets and finally the
 * built-in defaults.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.DefaultConstants;
import com.quaridor.office.PageNode;
import com.quaridor.office.PresetTable;
import com.quaridor.office.ShapeElement;
import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordListener;
import com.quaridor.ppt.properties.FlagProperties;
import com.quaridor.ppt.properties.Property;
import com.quaridor.ppt.properties.PropertyRegistry;
import com.quaridor.ppt.records.ClientAnchor;
import com.quaridor.ppt.records.PropertyListRecord;
import com.quaridor.ppt.records.ShapeAtom;

import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * A shape container record.
 * 
 */
public abstract class ShapeContainer extends ContainerRecord implements ShapeHolder, RecordListener, ShapeElement {

  private ShapeAtom shapeAtom;
  private PropertyListRecord childProperties, shapeProperties;
  private ClientAnchor clientAnchor;
  private ShapeContainer masterShape;

  private static final Integer ZERO = new Integer(0);

  /**
   * Creates a new shape.
   * 
   */
  public ShapeContainer() {
    super(61444);
  }

  public PageNode getPage() {
    return ShapeLookup.findPage(this);
  }

  public int getShapeType() {
    // The shape type is carried as the instance value of the shape atom.
    return shapeAtom.getInstance();
  }

  public int getShapeId() {
    return shapeAtom.getShapeId();
  }

  /**
   * The background shape of a page.
   */
  public boolean isBackground() {
    return shapeAtom.isBackground();
  }

  /**
   * Only a shape with an anchor has a place on the page; a group's own shape without one (the
   * page's top group) is not drawn, though its children are.
   */
  public boolean isVisible() {
    return clientAnchor != null;
  }

  /**
   * True when the rotation property (4) is not 0.
   */
  public boolean isRotated() {
    return ((Number)getProperty(4)).intValue() != 0;
  }

  public boolean isFlippedHorizontally() {
    return shapeAtom.isFlippedHorizontally();
  }

  public boolean isFlippedVertically() {
    return shapeAtom.isFlippedVertically();
  }

  public boolean isHidden() {
    return shapeAtom.isHiddenShape();
  }

  public boolean isLocked() {
    return shapeAtom.isLockedShape();
  }

  public boolean isPlaceholder() {
    return shapeAtom.isPlaceholderShape();
  }

  public ShapeContainer getShape() {
    return this;
  }

  protected Object clone() {
    ShapeContainer shape = (ShapeContainer)super.clone();
    // Cleared so the copy holds none of the source's cached records; they are filled again when
    // traversal reports the copy's own children.
    shape.shapeAtom = null;
    shape.childProperties = null;
    shape.shapeProperties = null;
    shape.clientAnchor = null;
    shape.masterShape = null;
    return shape;
  }

  /**
   * Stores records for later retrieval.
   */
  public void onRecordAt(Record r, int index) {
    // A later record of type 61450, 61451 or 61730 replaces the earlier one; only the anchor keeps
    // its first match.
    switch (r.getType()) {
      case 61450:
        shapeAtom = (ShapeAtom)r;
        break;

      case 61451:
        shapeProperties = (PropertyListRecord)r;
        // The master is looked up again each time a shape property table arrives, and can only be
        // found if the shape is already in a tree.
        resolveMasterShape();
        break;

      case 61730:
        childProperties = (PropertyListRecord)r;
        break;

      default:
        if (clientAnchor == null && acceptsClientAnchor(r)) {
          clientAnchor = (ClientAnchor)r;
        }
        break;
    }
  }

  public void onRecord(Record r) {
    // Only the indexed callback is handled; plain notification is refused.
    throw new UnsupportedOperationException();
  }

  protected boolean acceptsClientAnchor(Record r) {
    return false;
  }

  protected ShapeContainer findMasterShape(int index) {
    return null;
  }

  /**
   * Looks up the master shape referenced by property 0x301.
   */
  private void resolveMasterShape() {
    // Reset first so that a table without 0x301, or a shape not yet in a tree, keeps no master
    // from an earlier lookup.
    masterShape = null;
    if (shapeProperties != null) {
      int masterShapeId = shapeProperties.getValue(0x301);
      if (masterShapeId != 0) {
        // only look up the master once the shape is attached to a tree
        if (getRoot() != null) {
          masterShape = findMasterShape(masterShapeId);
        }
      }
    }
  }

  public ShapeAtom getShapeAtom() {
    return shapeAtom;
  }

  public Object getProperty(int id) {
    return lookupProperty(id, true);
  }

  private Object lookupProperty(int id, boolean useOwnTables) {
    if (Property.isIndirect(id)) {
      return FlagProperties.fromGroup(id,
          resolveProperty(id, FlagProperties.getGroupId(id), useOwnTables, shapeAtom.getInstance()));
    }
    return resolveProperty(id, id, useOwnTables, shapeAtom.getInstance());
  }

  /**
   * Sources are tried in order: child table, shape table, master shape, presets, default. A value
   * that fails prop.isValid falls through, so an invalid child-table value with a valid
   * shape-table value returns the shape-table one.
   */
  private Object resolveProperty(int targetId, int queryId, boolean useOwnTables, int shapeType) {
    Object result = null;
    // prop checks values for the requested id while query is the id looked up; they differ for
    // indirect ids, which are queried by their group id.
    Property prop = PropertyRegistry.lookup(targetId);
    Property query = PropertyRegistry.lookup(queryId);

    if (useOwnTables) {
      if (childProperties != null && childProperties.contains(query)) {
        result = childProperties.get(query);
        if (prop.isValid(result)) {
          return result;
        }
      }

      if (shapeProperties != null && shapeProperties.contains(query)) {
        result = shapeProperties.get(query);
        if (prop.isValid(result)) {
          return result;
        }
      }
    }

    // Once a master exists, this shape's presets and defaults are never reached; the master
    // resolves them, passing on this shape's type for the preset lookup.
    if (masterShape != null) {
      // The master is always queried with useOwnTables true so its own tables are used.
      return masterShape.resolveProperty(targetId, queryId, true, shapeType);
    }

    Map props = PresetTable.getPresetValues(shapeType);

    Integer key = query.getKey();
    if (props.containsKey(key)) {
      result = props.get(key);
      if (prop.isValid(result)) {
        return result;
      }
    }
    result = DefaultConstants.getDefaultValue(targetId);
    if (Property.isIndirect(targetId)) {
      return FlagProperties.fromBoolean(targetId, Boolean.TRUE.equals(result));
    }

    return result;
  }

  public void setBounds(Rectangle2D r) {
    // Fills r in place from the cached anchor, so an anchor must have been accepted.
    clientAnchor.fillBounds(r);
  }
}
