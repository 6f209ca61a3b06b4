package com.quaridor.office;

/**
 * Looks up a style attribute by key and reports the indent level.
 */
public interface StyleLookup {
    /**
     * Keys are those listed on ParagraphStyle; what the value means depends on the key.
     */
    int map(int key);
    int getIndentLevel();
}
