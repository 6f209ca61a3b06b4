package com.quaridor.office;

/**
 * Immutable StyleRecord that returns the constructor values as given, including a null name.
 */
public class SimpleStyleRecord implements StyleRecord {
    private final String name;
    private final int index;
    private final int count;
    private final boolean hidden;

    public SimpleStyleRecord(String name, int index, int count, boolean hidden) {
        this.name = name;
        this.index = index;
        this.count = count;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public boolean isHidden() {
        return hidden;
    }
}
