/*
 * Declares a search that returns the shapes covering each match of a substring.
 */
package com.quaridor.viewer.util;

import java.awt.Shape;

public interface Highlighter {
  public Shape[] highlight(String substring, boolean caseSensitive);
}
