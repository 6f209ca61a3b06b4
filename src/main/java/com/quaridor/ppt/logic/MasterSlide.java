package com.quaridor.ppt.logic;

import com.quaridor.office.MasterPage;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.MasterStyleAtom;
import com.quaridor.ppt.records.ExtendedParagraphMasterAtom;

import java.util.List;

/**
 * The master slide record.
 * 
 */
public class MasterSlide extends SlideContainer implements MasterPage {

  private MasterStyleAtom[] headers = new MasterStyleAtom[10];
  private ExtendedParagraphMasterAtom[] footers = new ExtendedParagraphMasterAtom[10];

  private static final Marker EMPTY_SETTINGS = new Marker() {};

  /**
   * Creates a new master slide.
   * 
   */
  public MasterSlide() {
    super(1016);
  }

  protected Object clone() {
    MasterSlide m = (MasterSlide)super.clone();

    // The clone gets fresh arrays so it does not share header and footer slots with the original.
    m.headers = new MasterStyleAtom[10];
    m.footers = new ExtendedParagraphMasterAtom[10];

    return m;
  }

  /**
   * Stores headers and footers by instance for later retrieval.
   */
  public void onRecordAt(Record r, int index) {
    super.onRecordAt(r, index);
    int instance = r.getInstance();
    switch (r.getType()) {
      case 4003:
        // Instances outside 0 to 9 are ignored rather than stored.
        if (instance >= 0 && instance < headers.length) {
          headers[instance] = (MasterStyleAtom)r;
        }
        break;
      case 4013:
        if (instance >= 0 && instance < footers.length) {
          footers[instance] = (ExtendedParagraphMasterAtom)r;
        }
        break;
    }
  }

  /**
   * Type 3 reads footers; type 1 reads alternate header records; any other type reads regular
   * header records. An index outside 0 to 9 throws.
   */
  public List getRecordList(int type, int i) {
    if (type == 3) {
      ExtendedParagraphMasterAtom footer = footers[i];
      return footer == null ? null : footer.getLevels();
    }

    MasterStyleAtom header = headers[i];
    // Only slot 4 falls back to the presentation's default header; other empty header slots give
    // null, as empty footer slots do.
    if (header == null && i == 4) {
      header = ((PresentationModel)getRoot()).getOtherTextStyle();
    }
    if (header == null) {
      return null;
    }

    return type == 1 ? header.getParagraphStyles() : header.getCharacterStyles();
  }
}
