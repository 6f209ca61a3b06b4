package com.quaridor.office;

/**
 * Text for a header or footer field, built by ElementHelper.createContext.
 */
public interface PageContext {
    int getFieldType();
    String formatDate(String pattern);
    String getDisplayText();
    String getTitle();
    String getFileName();
}
