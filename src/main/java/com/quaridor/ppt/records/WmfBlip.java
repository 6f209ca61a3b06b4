package com.quaridor.ppt.records;

/**
 * A WMF picture (type 61467).
 */
public class WmfBlip extends PictureHeaderRecord {
}
