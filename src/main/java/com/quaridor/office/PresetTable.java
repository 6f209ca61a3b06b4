package com.quaridor.office;

import com.quaridor.util.IntegerCache;
import com.quaridor.util.WrappedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PresetTable {
    /**
     * Path commands after the escape code they stand for: angle ellipse to (1) up to no line (11).
     */
    private static final String[] ESCAPES = {"ae", "al", "at", "ar", "wa", "wr", "qx", "qy", "qb", "nf", "ns"};

    /**
     * Formula names by function code.
     */
    private static final String[] FUNCTIONS = {"sum", "prod", "mid", "abs", "min", "max", "if", "mod", "atan2",
        "sin", "cos", "cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan"};

    /**
     * Loaded once when the class initialises, from the preset shape definitions in
     * defaults.properties: a map of property values per shape type.
     */
    private static Map[] defaults = loadDefaults("com/quaridor/office/defaults.properties");

    /**
     * Each key is a shape type and a name: adj gives the adjust values (properties 327 on), path
     * the vertices (325) and segments (326), f the formulas (342) and text the text rectangles
     * (343). Paths and formulas are written as in the shape type definitions of the format.
     */
    private static Map[] loadDefaults(String path) {
        Properties source = new Properties();
        try {
            InputStream in = PresetTable.class.getClassLoader().getResourceAsStream(path);
            try {
                source.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new WrappedException(e);
        }
        Map[] maps = new Map[203];
        for (Iterator i = source.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry)i.next();
            String key = (String)entry.getKey();
            int dot = key.indexOf('.');
            int shapeType = Integer.parseInt(key.substring(0, dot));
            if (maps[shapeType] == null) {
                maps[shapeType] = new HashMap();
            }
            put(maps[shapeType], key.substring(dot + 1), (String)entry.getValue());
        }
        return maps;
    }

    private static void put(Map map, String name, String value) {
        String[] values = value.trim().split("[\\s,;]+");
        if (name.equals("adj")) {
            for (int i = 0; i < values.length; i++) {
                map.put(IntegerCache.valueOf(327 + i), IntegerCache.valueOf(Integer.parseInt(values[i])));
            }
        } else if (name.equals("text")) {
            int[] rects = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                rects[i] = toVertex(values[i]);
            }
            map.put(IntegerCache.valueOf(343), rects);
        } else if (name.equals("f")) {
            map.put(IntegerCache.valueOf(342), toFormulas(value.split(";")));
        } else if (name.equals("path")) {
            putPath(map, value);
        } else {
            throw new IllegalArgumentException("Unknown preset value " + name);
        }
    }

    /**
     * A value naming formula n ("@n") has 0x8000 in its high word and n in its low word.
     */
    private static int toVertex(String value) {
        return value.startsWith("@") ? 0x80000000 | Integer.parseInt(value.substring(1)) : Integer.parseInt(value);
    }

    /**
     * Each formula takes four shorts: the function code with flags 0x2000, 0x4000 and 0x8000 for
     * operands that are references, then the operands. An adjust value "#n" refers to property
     * 327 + n, a formula "@n" to 0x400 + n, width and height to properties 322 and 323.
     */
    private static short[] toFormulas(String[] formulas) {
        short[] result = new short[formulas.length * 4];
        for (int i = 0; i < formulas.length; i++) {
            String[] words = formulas[i].trim().split("\\s+");
            int function = words[0].equals("val") ? 0 : indexOf(FUNCTIONS, words[0]);
            for (int j = 1; j < words.length; j++) {
                String operand = words[j];
                int value;
                if (operand.startsWith("#")) {
                    value = 327 + Integer.parseInt(operand.substring(1));
                } else if (operand.startsWith("@")) {
                    value = 0x400 + Integer.parseInt(operand.substring(1));
                } else if (operand.equals("width") || operand.equals("height")) {
                    value = operand.equals("width") ? 322 : 323;
                } else {
                    result[i * 4 + j] = (short)Integer.parseInt(operand);
                    continue;
                }
                function |= 0x2000 << (j - 1);
                result[i * 4 + j] = (short)value;
            }
            result[i * 4] = (short)function;
        }
        return result;
    }

    /**
     * Vertices are the path's values in order; each command gives one segment: a move (0x4000),
     * lines (their count), curves (0x2000 and their count), close (0x6001), end (0x8000), or an
     * escape (0xA000, the escape code in the high byte's low bits and the point count).
     */
    private static void putPath(Map map, String path) {
        List vertices = new ArrayList();
        List segments = new ArrayList();
        Matcher tokens = Pattern.compile("[a-z]+|@?-?\\d+").matcher(path);
        String command = null;
        int count = 0;
        boolean found;
        do {
            found = tokens.find();
            if (found && !Character.isLetter(tokens.group().charAt(0))) {
                vertices.add(IntegerCache.valueOf(toVertex(tokens.group())));
                count++;
                continue;
            }
            if (command != null) {
                int points = count / 2;
                int segment;
                if (command.equals("m")) {
                    segment = 0x4000;
                } else if (command.equals("l")) {
                    segment = points;
                } else if (command.equals("c")) {
                    segment = 0x2000 | points / 3;
                } else if (command.equals("x")) {
                    segment = 0x6001;
                } else if (command.equals("e")) {
                    segment = 0x8000;
                } else {
                    segment = 0xA000 | (indexOf(ESCAPES, command) + 1) << 8 | points;
                }
                segments.add(IntegerCache.valueOf(segment));
            }
            if (found) {
                command = tokens.group();
                count = 0;
            }
        } while (found);
        int[] vertexArray = new int[vertices.size()];
        for (int i = 0; i < vertexArray.length; i++) {
            vertexArray[i] = ((Integer)vertices.get(i)).intValue();
        }
        short[] segmentArray = new short[segments.size()];
        for (int i = 0; i < segmentArray.length; i++) {
            segmentArray[i] = (short)((Integer)segments.get(i)).intValue();
        }
        map.put(IntegerCache.valueOf(325), vertexArray);
        map.put(IntegerCache.valueOf(326), segmentArray);
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown preset command " + name);
    }

    /**
     * Index 0, negative or out-of-range types, and null entries all yield the immutable empty map.
     */
    public static Map getPresetValues(int shapeType) {
        Map map = null;
        if ((shapeType > 0) && shapeType < defaults.length) {
            map = defaults[shapeType];
        }
        return (map != null ? map : Collections.EMPTY_MAP);
    }
}
