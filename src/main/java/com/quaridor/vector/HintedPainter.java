/*
 * Wraps a Drawable so it renders under a given set of rendering hints. render records each listed
 * hint's current value, applies the new ones, runs the wrapped painter and then writes the
 * recorded values back.
 */
package com.quaridor.vector;

import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HintedPainter implements Drawable {

  private Drawable painter;
  private RenderingHints hints;

  public HintedPainter(Drawable painter, RenderingHints hints) {
    this.painter = painter;
    this.hints = hints;
  }

  public void render(VectorGraphics gr, Rectangle2D bounds) {
    Map save = new HashMap();
    applyHints(gr, hints, save);
    painter.render(gr, bounds);
    // The restore pass gets a null save map, so nothing is recorded twice; a saved null is skipped
    // for keys that reject null, leaving the painter's value in place.
    applyHints(gr, save, null);
  }

  private static void applyHints(VectorGraphics gr, Map m, Map save) {
    for (Iterator i = m.keySet().iterator(); i.hasNext(); ) {
      RenderingHints.Key key = (RenderingHints.Key) i.next();
      if (save != null) {
        Object old = gr.getHint(key);
        save.put(key, old);
      }
      Object value = m.get(key);
      if (value == null && !key.isCompatibleValue(null)) {
        continue;
      }
      gr.setHint(key, value);
    }
  }
}
