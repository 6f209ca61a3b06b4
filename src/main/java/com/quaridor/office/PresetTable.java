package com.quaridor.office;

import com.quaridor.io.IoUtils;

import java.util.Collections;
import java.util.Map;

public class PresetTable {
    /**
     * Loaded once when the class initialises. The cast fails unless the resource holds a Map
     * array.
     */
    private static Map[] defaults = loadDefaults("com/quaridor/office/defaults.ser");

    private static Map[] loadDefaults(String path) {
        return (Map[])IoUtils.readResource(PresetTable.class.getClassLoader(), path);
    }

    /**
     * Index 0, negative or out-of-range types, and null entries all yield the immutable empty map.
     */
    public static Map getDefaults(int shapeType) {
        Map map = null;
        if ((shapeType > 0) && shapeType < defaults.length) {
            map = defaults[shapeType];
        }
        return (map != null ? map : Collections.EMPTY_MAP);
    }
}
