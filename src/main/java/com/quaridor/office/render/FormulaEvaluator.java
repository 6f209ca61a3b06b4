package com.quaridor.office.render;

import com.quaridor.office.ShapeProperties;

class FormulaEvaluator {

  private FormulaEvaluator() {
  }

  /**
   * Each code yields one value; a code whose high word is 0x8000 names a formula by index, any
   * other code goes through the threshold scaler, with even indexes treated as x and odd ones as
   * y.
   */
  public static double[] computeValues(int[] codes, short[] formulas,
    ShapeProperties props, ThresholdScaler thresholds) {
    double[] results = new double[codes.length];
    for (int i = 0; i < results.length; i++) {

      // a high word of 0x8000 refers to a formula by its index in the low word

      if ((codes[i] & 0xFFFF0000) == 0x80000000) {
        results[i] = evaluateFormula(formulas, props, thresholds, codes[i]&0xffff);
      }
      else {
        results[i] = thresholds.apply(codes[i], i % 2 == 0);
      }
    }
    return results;
  }

  private static double evaluateFormula(short[] formulas,
    ShapeProperties props, ThresholdScaler thresholds, int formulaNum) {
    return evaluateFormula(formulas, props, thresholds, formulaNum, 0);
  }

  private static double evaluateFormula(short[] formulas,
    ShapeProperties props, ThresholdScaler thresholds, int formulaNum,
    int depth) {
    // Each formula takes four shorts: a header holding the function code in its low byte, then
    // three operands.
    int formulaCount = formulas.length / 4;
    if (formulaNum < 0 || formulaNum >= formulaCount) {
      throw new RuntimeException("Unknown formula " + formulaNum);
    }
    // A chain of references can be no deeper than the formula count without revisiting a formula,
    // so reaching that depth signals a cycle.
    if (depth >= formulaCount) {
      throw new RuntimeException("Circular formula reference " + formulaNum);
    }
    double[] values = new double[3];
    int formulaStart = formulaNum * 4;
    int f = formulas[formulaStart] & 0xff; // formula code
    for (int i = 0; i < values.length; i++) {
      int v = formulas[formulaStart + 1 + i] & 0xffff;
      double n = v;
      // Bits 0x2000, 0x4000 and 0x8000 of the header mark operands 0, 1 and 2 as references rather
      // than literal values.
      if ((formulas[formulaStart] & (0x2000 << i)) != 0) {
        // With 0x0400 set, the low byte indexes another formula; otherwise the operand is a shape
        // property id.
        if ((v & 0x0400) != 0) {
          n = evaluateFormula(formulas, props, thresholds, v & 0xff,
            depth + 1);
        }
        else {
          n = props.getDouble(v);
          switch (v) {
            // Properties 322 and 323 are scaled as x and y respectively.
            case 322:
            case 323:

              // adjust by the threshold scaler

              n = thresholds.apply(n, v == 322);
              break;
          }
        }
      }
      values[i] = n;
    }
    // Operands that are not references keep their unsigned 16-bit value, from 0 to 65535.
    return applyFunction(f, values[0], values[1], values[2]);
  }

  public static double applyFunction(int type, double x, double y, double z) {
    switch (type) {

    // use to treat 0 divisor as equal to 1:

      case 1:

        // a * b / c

        return x * orOne(y) / orOne(z);
      case 2:

        // (a + b) / 2

        return (x + y) / 2;
      case 0:

        // a + b - c

        return x + y - z;
      case 13:

        // sqrt(a)

        return Math.sqrt(x);

      // return unchanged for divide by zero

      case 15:
        // With y of zero, x comes back unchanged instead of dividing by zero.
        return (y == 0)? x : z * Math.sqrt(1 - (x / y) * (x / y));
      case 4:

        // min(a, b)

        return Math.min(x, y);
      case 5:

        // max(a, b)

        return Math.max(x, y);
      case 3:

        // abs(a)

        return Math.abs(x);
      case 6:

        // a > 0 ? b : c

        return (x > 0)? y : z;
      case 7:

        // sqrt(a * a + b * b + c * c)

        return Math.sqrt(x * x + y * y + z * z);
      case 9:

        // a * sin(b)

        return x * Math.sin(y / 65536.0 * (Math.PI / 180));
      case 10:

        // a * cos(b)

        return x * Math.cos(y / 65536.0 * (Math.PI / 180));
      case 12:

        // a * sin(arctan2(b, c))

        return x * Math.sin(Math.atan2(z, y));
      case 11:

        // a * cos(arctan2(b, c))

        return x * Math.cos(Math.atan2(z, y));
      case 8:

        // 65536 * arctan2(b, a) in degrees

        return 65536 * Math.atan2(y, x) / (Math.PI / 180);
      case 16:

        // a * tan(b)

        return x * Math.tan(y / 65536.0 * (Math.PI / 180));
      case 14:

        // a + (b << 16) - (c << 16)

        return x + y * 65536.0 - z * 65536.0;
    }
    // An unknown function code stops evaluation instead of producing a default value.
    throw new RuntimeException("Unknown function " + type);
  }

  // helper method, returns 1 if 0, original value otherwise:

  private static double orOne(double n) {
    return (n == 0)? 1 : n;
  }
}
