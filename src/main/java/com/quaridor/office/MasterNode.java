package com.quaridor.office;

/**
 * Marker type. ElementHelper.resolveProperties gives these nodes the document's notes headers and
 * footers.
 */
public interface MasterNode extends PageNode {
}
