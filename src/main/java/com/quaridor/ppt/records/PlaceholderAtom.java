package com.quaridor.ppt.records;

/**
 * The placeholder atom of a shape (type 3011); its first flag is the placeholder type.
 */
public class PlaceholderAtom extends StyleFlagsRecord {
}
