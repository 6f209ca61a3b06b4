package com.quaridor.ppt.records;

/**
 * The drawing record of a sheet (type 61448): its shape count and the last shape id used.
 */
public class DrawingAtom extends ContainerHeaderAtom {
}
