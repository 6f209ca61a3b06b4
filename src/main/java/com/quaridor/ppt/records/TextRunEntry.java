package com.quaridor.ppt.records;

/**
 * Paragraph formatting for a number of characters at one indent level.
 */
public class TextRunEntry extends BaseRecord implements PropertyRun {
    /**
     * Number of characters this formatting covers.
     */
    private int length;
    private int count;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * The indent level.
     */
    public int getCount() {
        return count;
    }

    /**
     * Sets the indent level under this name.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
