package com.quaridor.office;

/**
 * A page's own header and footer settings.
 */
public interface HeaderFooterSettings extends DocumentProperties {
}
