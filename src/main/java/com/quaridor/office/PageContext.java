package com.quaridor.office;

/**
 * Text for a header or footer field, built by ElementHelper.createContext.
 */
public interface PageContext {
    int getSlideNumber();
    String formatDate(String pattern);
    String getDateText();
    String getFooterText();
    String getHeaderText();
}
