package com.quaridor.office;

/**
 * Marker subtype of PresentationCache with no extra members.
 */
public interface LeafNode extends PresentationCache {
}
