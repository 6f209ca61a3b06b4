package com.quaridor.office.render;

import com.quaridor.io.IoUtils;
import com.quaridor.office.ShapeProperties;
import com.quaridor.util.IntegerCache;

import java.awt.Color;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShadingTables {

  /**
   * Loaded once at class initialisation; a missing resource makes every lookup fail.
   */
  private static final Map[] tables = loadTables("com/quaridor/office/render/shading.ser");
  private static final Integer offsetKey = IntegerCache.valueOf(325);
  private static final Integer stopsKey = IntegerCache.valueOf(326);
  private static final Integer tintKey = IntegerCache.valueOf(1001);
  static Class contextClass;

  /** Looks up the class whose class loader holds the shading resource. */
  private static Class getContextClass() {
    if (contextClass == null) {
      try {
        contextClass = Class.forName("com.quaridor.office.n");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return contextClass;
  }

  /**
   * The resource is read through the class loader of com.quaridor.office.n, so that class must
   * resolve first.
   */
  private static Map[] loadTables(String path) {
    getContextClass();       // ensure com.quaridor.office.n is loaded (for its classloader)
    return (Map[]) IoUtils.readResource(contextClass.getClassLoader(), path);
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
    return SegmentFactory.createPaths(FormulaEvaluator.computeValues(offsets, (short[]) exprs, sp, scaler), stops, new BitSet(), new BitSet());
  }

  /**
   * Stored factors are tenths: a factor of 5 means +50%, so channel 100 becomes 150, and -10
   * drives every channel to 0. Results are clamped to 0..255.
   */
  public static Color tint(int tableIdx, int chanIdx, Color input) {
    Map table = tables[tableIdx];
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
