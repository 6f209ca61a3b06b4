package com.quaridor.office.render;

import com.quaridor.io.IOExceptionWrapper;
import com.quaridor.office.ShapeProperties;
import com.quaridor.util.IntegerCache;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShadingTables {

  /**
   * Loaded once at class initialisation; a missing resource makes every lookup fail.
   */
  private static final Map[] tables = loadTables("com/quaridor/office/render/shading.properties");
  private static final Integer offsetKey = IntegerCache.valueOf(325);
  private static final Integer stopsKey = IntegerCache.valueOf(326);
  private static final Integer tintKey = IntegerCache.valueOf(1001);
  static Class contextClass;

  /** Looks up the class whose class loader holds the shading resource. */
  private static Class getContextClass() {
    if (contextClass == null) {
      try {
        contextClass = Class.forName("com.quaridor.office.PresetTable");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return contextClass;
  }

  /**
   * The resource is read through the class loader of com.quaridor.office.PresetTable, so that class
   * must resolve first.
   */
  private static Map[] loadTables(String path) {
    getContextClass();       // ensure com.quaridor.office.PresetTable is loaded (for its classloader)
    Properties source = new Properties();
    try {
      InputStream in = contextClass.getClassLoader().getResourceAsStream(path);
      if (in == null) {
        throw new FileNotFoundException(path);
      }
      try {
        source.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new IOExceptionWrapper(e);
    }
    // Keys are "<shape type>.path" (the shaded paths, vertices 325 and segments 326) and
    // "<shape type>.tint" (one factor per path, 1001). The key fields are not yet set here.
    Map[] result = new Map[203];
    for (Iterator i = source.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      String key = (String) entry.getKey();
      int type = Integer.parseInt(key.substring(0, key.indexOf('.')));
      if (result[type] == null) {
        result[type] = new HashMap();
      }
      if (key.endsWith(".tint")) {
        String[] values = ((String) entry.getValue()).trim().split("[\\s,]+");
        short[] factors = new short[values.length];
        for (int j = 0; j < values.length; j++) {
          factors[j] = Short.parseShort(values[j]);
        }
        result[type].put(IntegerCache.valueOf(1001), factors);
      } else {
        putPath(result[type], (String) entry.getValue());
      }
    }
    return result;
  }

  /**
   * Reads a path written as in the shape type definitions ("m@0,0 l0,@0 x e"): each command is one
   * segment, counting its lines, curves or quadrants; "@n" names formula n.
   */
  private static void putPath(Map table, String path) {
    // Locals, since the tables load before the static fields below them are set.
    final List commands = Arrays.asList(new String[] { "m", "l", "c", "x", "e", "qx", "qy" });
    final int[] codes = { 0x4000, 0, 0x2000, 0x6001, 0x8000, 0xA700, 0xA800 };
    final int[] valuesPerCount = { 0, 2, 6, 0, 0, 2, 2 };
    List vertices = new ArrayList();
    List segments = new ArrayList();
    Matcher tokens = Pattern.compile("[a-z]+|@?-?\\d+").matcher(path);
    int command = -1, count = 0;
    while (true) {
      boolean found = tokens.find();
      if (found && !Character.isLetter(tokens.group().charAt(0))) {
        String v = tokens.group();
        vertices.add(v.startsWith("@") ? 0x80000000 | Integer.parseInt(v.substring(1)) : Integer.parseInt(v));
        count++;
        continue;
      }
      if (command >= 0) {
        segments.add(codes[command] + (valuesPerCount[command] == 0 ? 0 : count / valuesPerCount[command]));
      }
      if (!found) {
        break;
      }
      command = commands.indexOf(tokens.group());
      count = 0;
    }
    int[] offsets = new int[vertices.size()];
    for (int j = 0; j < offsets.length; j++) {
      offsets[j] = ((Integer) vertices.get(j)).intValue();
    }
    short[] stops = new short[segments.size()];
    for (int j = 0; j < stops.length; j++) {
      stops[j] = (short) ((Integer) segments.get(j)).intValue();
    }
    table.put(IntegerCache.valueOf(325), offsets);
    table.put(IntegerCache.valueOf(326), stops);
  }

  /**
   * Returns an empty list when the indexed table is null; an index outside the array throws.
   */
  public static List buildLayout(ShapeProperties sp, int idx, ThresholdScaler scaler) {
    Map table = tables[idx];
    if (table == null) {
      return Collections.EMPTY_LIST;
    }
    int[] offsets = (int[]) table.get(offsetKey);
    short[] stops = (short[]) table.get(stopsKey);

    Object exprs = sp.getValue(342);
    // Fresh empty BitSets are passed, so the caller gets no per-path fill or stroke flags back.
    return SegmentFactory.decodePath(FormulaEvaluator.computeValues(offsets, (short[]) exprs, sp, scaler), stops, new BitSet(), new BitSet());
  }

  /**
   * Stored factors are tenths: a factor of 5 means +50%, so channel 100 becomes 150, and -10
   * drives every channel to 0. Results are clamped to 0..255. A type without a table keeps the
   * input colour, as buildLayout gives it no faces.
   */
  public static Color tint(int tableIdx, int chanIdx, Color input) {
    Map table = tables[tableIdx];
    if (table == null) {
      return input;
    }
    short[] factors = (short[]) table.get(tintKey);
    float factor = factors[chanIdx] / 10f;
    int red = scaleChannel(factor, input.getRed());
    int green = scaleChannel(factor, input.getGreen());
    int blue = scaleChannel(factor, input.getBlue());
    return new Color(red, green, blue);
  }

  private static int scaleChannel(float factor, int channel) {
    return (int) Math.max(0, Math.min(255, channel + channel * factor));
  }
}
