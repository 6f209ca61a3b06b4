package com.quaridor.office;

/**
 * Marker type. ElementHelper.resolveProperties gives these nodes the document's alternate property
 * set.
 */
public interface MasterNode extends PageNode {
}
