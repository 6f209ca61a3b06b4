package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.InteractiveInfoAtom;
import com.quaridor.ppt.records.TextBodyRecord;
import com.quaridor.util.IndexedValue;

/**
 * Type 4082 container that caches its 4083 info atom and its instance-2 4026 macro name as
 * those children are attached.
 */
public class InteractiveInfo extends ContainerRecord
    implements com.quaridor.ppt.RecordListener, IndexedValue {

  /**
   * Each cached child is replaced when a later record of the same type, and instance for 4026,
   * arrives.
   */
  private InteractiveInfoAtom infoAtom;
  private TextBodyRecord macroNameAtom;

  public InteractiveInfo() {
    super(4082);
  }

  protected Object clone() {
    InteractiveInfo copy = (InteractiveInfo) super.clone();
    copy.infoAtom = null;
    // The copy starts empty; only records later passed to its onRecordAt fill these fields.
    copy.macroNameAtom = null;
    return copy;
  }

  public void onRecordAt(Record record, int position) {
    switch (record.getType()) {
      case 4083:
        infoAtom = (InteractiveInfoAtom) record;
        break;
      case 4026:
        switch (record.getInstance()) {
          case 2:
            macroNameAtom = (TextBodyRecord) record;
            break;
        }
        break;
    }
  }

  /**
   * Children cannot be detached.
   */
  public void onRecord(Record record) {
    throw new UnsupportedOperationException();
  }

  /**
   * Requires the info atom. Action 3 with jumps 1 to 6 maps to the same number; action 3 with
   * jump 9 goes to the hyperlink type switch. There, hyperlink types 7 to 10 keep their value
   * and anything else gives 13.
   */
  public int getActionType() {
    // Actions 1, 2, 5, 6 and 7 map to 11, 12, 13, 14 and 15; any action outside 1 to 7 gives 0.
    switch (infoAtom.getAction()) {
      case 1:
        return 11;
      case 2:
        return 12;
      case 3:
        switch (infoAtom.getJump()) {
          case 1:
            return 1;
          case 2:
            return 2;
          case 3:
            return 3;
          case 4:
            return 4;
          case 5:
            return 5;
          case 6:
            return 6;
        }
        break;
      case 4:
        break;
      case 5:
        return 13;
      case 6:
        return 14;
      case 7:
        return 15;
      default:
        return 0;
    }

    // actions 3 and 4 without a matching jump fall back to the hyperlink type
    switch (infoAtom.getHyperlinkType()) {
      case 7:
        return 7;
      case 8:
        return 8;
      case 9:
        return 9;
      case 10:
        return 10;
    }
    return 13;
  }

  /**
   * Empty string when there is no instance-2 macro name.
   */
  public String getMacroName() {
    return (macroNameAtom != null) ? macroNameAtom.getText() : "";
  }

  /**
   * A hyperlink id of 0 means no hyperlink. Otherwise the shape is looked up by id in the root, which
   * must be a PresentationModel.
   */
  private ExternalHyperlink findExternalHyperlink() {
    // Requires the info atom.
    Integer hyperlinkId = infoAtom.getHyperlinkId();
    if (hyperlinkId.intValue() == 0) {
      return null;
    }

    // Requires the root to be a PresentationModel; a record found under this id must be an
    // ExternalHyperlink, or the cast throws.
    return (ExternalHyperlink) ((PresentationModel) getRoot()).getExternalObject(hyperlinkId);
  }

  private com.quaridor.ole.propertyset.Hyperlink findHyperlink() {
    ExternalHyperlink externalHyperlink = findExternalHyperlink();
    // Null when the id is 0 or no external object is found for it.
    return (externalHyperlink != null) ? externalHyperlink.getPropertySet() : null;
  }

  public String getHyperlinkAddress() {
    com.quaridor.ole.propertyset.Hyperlink hyperlink = findHyperlink();
    return (hyperlink != null)
        ? hyperlink.getAddress()
        : "";
  }

  public String getHyperlinkText() {
    // Empty string when there is no hyperlink.
    com.quaridor.ole.propertyset.Hyperlink hyperlink = findHyperlink();
    return (hyperlink != null)
        ? hyperlink.getText()
        : "";
  }

  /**
   * Type 7 gives 0 when a hyperlink address is present and 6 otherwise.
   */
  public int index() {
    // Action types 1 to 5 keep their number and 8 gives 7; every other type, 6 included, gives 0.
    switch (getActionType()) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      case 7:
        // A missing hyperlink reads as "", so it counts as no address.
        boolean haveAddress = !"".equals(getHyperlinkAddress());
        return haveAddress
            ? 0
            : 6;
      case 8:
        return 7;
      default:
        return 0;
    }
  }

  /**
   * Type 4 gives the last index of getSlides(), which is -1 when it is empty.
   */
  public Object value() {
    // Type 12 gives the macro name, 7 this record's index from indexOfSlide, 8 and 10 the
    // hyperlink address; all other types give null.
    switch (getActionType()) {
      case 12:
        return getMacroName();
      case 7: {
        return new Integer(((PresentationModel) getRoot()).indexOfSlide(this));
      }
      case 8:
      case 10:
        return getHyperlinkAddress();
      case 4:
        return new Integer(((PresentationModel) getRoot()).getSlides().size() - 1);
      default:
        return null;
    }
  }
}
