package com.quaridor.office;

/**
 * Marker subtype of PageNode with no extra members.
 */
public interface LeafNode extends PageNode {
}
