/*
 * Presents a 4057 record list as header and footer settings. The format type and date format index
 * come from the 4058 atom cached when it is attached. The date, header and footer texts come from
 * 4026 children with instances 0, 1 and 2.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.HeadersFootersAtom;
import com.quaridor.ppt.records.SortedRecordList;
import com.quaridor.ppt.records.TextBodyRecord;

class HeadersFooters extends SortedRecordList
    implements com.quaridor.office.HeaderFooterSettings, com.quaridor.ppt.RecordListener {

  private HeadersFootersAtom atom;

  public HeadersFooters() {
    super(4057);
  }

  protected Object clone() {
    HeadersFooters copy = (HeadersFooters) super.clone();
    // The copy must not share the original's atom, and it gets one again only through onRecordAt.
    copy.atom = null;
    return copy;
  }

  public void onRecordAt(Record record, int position) {
    if (record.getType() == 4058) {
      atom = (HeadersFootersAtom) record;
    }
  }

  public void onRecord(Record record) {
    throw new UnsupportedOperationException();
  }

  public int getFormatType() {
    return atom.getFormatType();
  }

  public int getDateFormatIndex() {
    return atom.getDateFormatIndex();
  }

  public String getUserDateText() {
    return textAt(0);
  }

  public String getHeaderText() {
    return textAt(1);
  }

  public String getFooterText() {
    return textAt(2);
  }

  private String textAt(int pos) {
    TextBodyRecord text = findTextRecord(pos, false);
    // A missing text record reads as an empty string, never null.
    return (text != null) ? text.getText() : "";
  }

  private TextBodyRecord findTextRecord(int wantedPosition, boolean create) {
    TextBodyRecord text = (TextBodyRecord) ShapeLookup.findChild(this,
        ShapeLookup.typeInstanceMatcher(4026, wantedPosition));

    if (text == null && create) {
      text = new TextBodyRecord(4026);
      text.setInstance((short) wantedPosition);
      appendChild(text);
    }

    return text;
  }
}
