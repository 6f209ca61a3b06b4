package com.quaridor.office;

/**
 * Maps one int index to another and reports a count.
 */
public interface IndexMapping {
    int map(int index);
    int getCount();
}
