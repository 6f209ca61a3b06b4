package com.quaridor.office;

/**
 * A page's own header and footer settings.
 */
public interface Notes extends DocumentProperties {
}
