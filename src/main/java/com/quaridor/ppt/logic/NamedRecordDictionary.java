package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.TextBodyRecord;
import com.quaridor.util.Assert;

import java.util.Iterator;
import java.util.List;

/**
 * Dictionary of records keyed by upper-case name.
 * 
 */
public class NamedRecordDictionary extends ContainerRecord {

  /**
   * Creates new named record directory.
   * 
   */
  public NamedRecordDictionary() {
    super(5000);
  }

  /**
   * Getter for named record.
   * 
   * @param name The name to search for.
   * @return The associated record.
   */
  public Record getNamedRecord(String name) {
    // Names are matched upper-cased, so lookups are case-insensitive; an entry holding only its
    // name yields null.
    ContainerRecord entry = findEntry(name.toUpperCase());
    List children;
    return entry == null || (children = entry.getChildren()).size() < 2 ? null : (Record)children
        .get(1);
  }

  private ContainerRecord findEntry(final String name) {
    List entries = getChildren();

    for (Iterator i = entries.iterator(); i.hasNext();) {
      ContainerRecord entry = (ContainerRecord)i.next();

      int len = entry.getChildren().size();
      // Each entry holds its name atom at index 0 and, optionally, the record at index 1.
      Assert.assertTrue(len == 1 || len == 2);
      Assert.assertTrue(entry.getType() == 5002 || entry.getType() == 5001);

      String key = ((TextBodyRecord)entry.getChildren().get(0)).getText();
      if (name.equals(key)) {
        return entry;
      }
    }

    return null;
  }

  /**
   * Adds a named record to the dictionary.
   * 
   * @param key The name of the record.
   * @param r The record.
   */
  public void putNamedRecord(String key, Record r) {
    // Only record types 4026 and 5003 may be stored.
    Assert.assertTrue(r.getType() == 4026 || r.getType() == 5003);

    key = key.toUpperCase();
    ContainerRecord entry = findEntry(key);

    if (entry != null) {

      // throw away old record if it exists
      if (entry.getChildren().size() > 1) {
        ((Record)entry.getChildren().get(1)).detach();
      }

      entry.addChild(r, 1);

    } else {
      // The entry type follows the value: 5003 values get a 5002 entry, others a 5001 entry.
      int type = r.getType() == 5003 ? 5002 : 5001;
      entry = new ContainerRecord(type);
      entry.appendChild(new TextBodyRecord(4026, key));
      entry.appendChild(r);
      appendChild(entry);
    }
  }
}
