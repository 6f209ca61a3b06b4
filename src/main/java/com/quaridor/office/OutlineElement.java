package com.quaridor.office;

/**
 * Marker type for a page's outline text container.
 */
public interface OutlineElement {
}
