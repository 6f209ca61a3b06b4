package com.quaridor.ppt.records;

/**
 * Extra paragraph properties: picture bullet (64), automatic numbering (65) and numbering scheme
 * with start number (66).
 */
public class StyleRecord extends BaseRecord {
}
