package com.quaridor.ppt.records;

/**
 * The range of text (type 4063) that the interactive info before it applies to.
 */
public class TxInteractiveInfoAtom extends PreviousRecordLink {
}
