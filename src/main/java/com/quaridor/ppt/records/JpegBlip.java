package com.quaridor.ppt.records;

/**
 * A JPEG picture (type 61469).
 */
public class JpegBlip extends SlideContainer {
}
