package com.quaridor.ppt.records;

/**
 * A picture used as a bullet (type 2041): a blip type, then the picture record.
 */
public class PropertyAtom extends SlideRefRecord {
}
