package com.quaridor.ppt.records;

/**
 * A PNG picture (type 61470).
 */
public class PngBlip extends NotesContainer {
}
