package com.quaridor.ppt.records;

/**
 * Paragraph formatting with its tab stops.
 */
public class StyleRun extends TextRunEntry {
    private int[] tabStops;

    protected Object clone() {
        StyleRun copy = (StyleRun)super.clone();
        if (tabStops != null) {
            // The array is copied, so changing the clone's tab stops leaves this run alone.
            copy.tabStops = tabStops.clone();
        }
        return copy;
    }

    /**
     * Null when the formatting sets no tab stops.
     */
    public int[] getTabStops() {
        return tabStops;
    }

    public void setTabStops(int[] tabStops) {
        // Stored as given, not copied.
        this.tabStops = tabStops;
    }
}
