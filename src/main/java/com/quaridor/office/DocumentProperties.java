package com.quaridor.office;

/**
 * Title and other free-text document attributes.
 */
public interface DocumentProperties {
    /**
     * ElementHelper tests flag 2 here to choose date text, and tests the flags 1, 8, 32 and 16 to
     * show header/footer shapes.
     */
    int getFormatType();
    String getUserDateText();
    int getDateFormatIndex();
    String getHeaderText();
    String getFooterText();
}
