/*
 * Scales values past a threshold. create returns a multiplier for factors above 1, applied to
 * values flagged positive that are at or above upValThreshold. For factors below 1 it returns a
 * divider, applied to unflagged values at or above downValThreshold. Otherwise, including when the
 * relevant threshold is 0 or less, it returns the shared identity.
 */
package com.quaridor.office.render;

public abstract class ThresholdScaler {

  private static final ThresholdScaler IDENTITY = new ThresholdScaler() {
    public double apply(double val, boolean positive) { return val; }
  };

  public abstract double apply(double val, boolean positive);

  public static ThresholdScaler create(final int upValThreshold, final int downValThreshold, final double scaleFromOne) {
    if (scaleFromOne > 1.0 && upValThreshold > 0) {
      return new ThresholdScaler() {
        public double apply(double val, boolean positive) {
          return positive && val >= upValThreshold ? val * scaleFromOne : val;
        }
      };
    } else if (scaleFromOne < 1.0 && downValThreshold > 0) {
      return new ThresholdScaler() {
        public double apply(double val, boolean positive) {
          return !positive && val >= downValThreshold ? val / scaleFromOne : val;
        }
      };
    } else {
      return IDENTITY;
    }
  }
}
