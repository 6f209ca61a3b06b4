package com.quaridor.ppt.records;

/**
 * The anchor of a shape on its sheet (type 61456).
 */
public class ClientRectAtom extends ShapeBoundsAtom {
}
