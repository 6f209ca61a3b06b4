package com.quaridor.vector;

import java.awt.RenderingHints;
import java.util.Iterator;
import java.util.Map;

/**
 * The graphics a page is drawn on: a target, usually drawing into an image, with the viewer's
 * rendering hints set on it.
 */
public class ImageCanvas extends DelegatingGraphics {

  /**
   * @param hints rendering hints (RenderingHints.Key to value) set on target; may be null
   */
  public ImageCanvas(VectorGraphics target, Map hints) {
    super(target);
    if (hints != null) {
      // Hints are set on target once, here. Each key must be a RenderingHints.Key, or the cast
      // throws ClassCastException.
      for (Iterator i = hints.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry e = (Map.Entry) i.next();
        target.setHint((RenderingHints.Key) e.getKey(), e.getValue());
      }
    }
  }
}
