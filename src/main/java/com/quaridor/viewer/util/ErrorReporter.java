/*
 * Prints a throwable's stack trace to standard error, but only when Debug.enabled is set.
 */
package com.quaridor.viewer.util;

import com.quaridor.util.Debug;

public class ErrorReporter {
  private ErrorReporter() {
  }

  public static void report(Throwable t) {
    if (Debug.enabled) {
      t.printStackTrace(System.err);
    }
  }

}
