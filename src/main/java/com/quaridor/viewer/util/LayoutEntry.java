/*
 * Pairs a text layout with the transform that places it on the page, for later highlighting.
 */
package com.quaridor.viewer.util;

import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

class LayoutEntry {
  public final TextLayout layout;
  public final AffineTransform transform;

  public LayoutEntry(TextLayout layout, AffineTransform transform) {
    this.layout = layout;
    this.transform = transform;
  }
}
