/*
 * Paints a stack of paints into one ARGB raster. createContext opens a context for each paint in
 * the default RGB model. Each getRaster composites every context's raster, in array order, onto a
 * fresh transparent raster. Disposing the returned context disposes all the inner ones.
 */
package com.quaridor.vector;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paints several paints over each other, in array order, with the given composite onto a
 * transparent start.
 */
public class CompositePaint implements Paint {
  private final Paint[] paints;
  private final Composite composite;

  public CompositePaint(Paint[] paints, Composite composite) {
    this.paints = paints;
    this.composite = composite;
  }

  public int getTransparency() {
    // Reported as translucent whatever the paints are, because the result is built on a
    // transparent raster.
    return Transparency.TRANSLUCENT;
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                    AffineTransform xform, final RenderingHints hints) {
    // The requested model cm is ignored, and every context renders in default ARGB, the same form
    // as the destination.
    final ColorModel model = ColorModel.getRGBdefault();
    final PaintContext[] contexts = new PaintContext[paints.length];
    for (int i = 0; i < paints.length; i++) {
      contexts[i] = paints[i].createContext(model, deviceBounds, userBounds, xform, hints);
    }
    return new PaintContext() {
      public Raster getRaster(int x, int y, int w, int h) {
        WritableRaster out = model.createCompatibleWritableRaster(w, h);
        for (int i = 0; i < contexts.length; i++) {
          PaintContext context = contexts[i];
          // contexts that can tell are skipped where they paint nothing
          if (context instanceof HitTestContext && !((HitTestContext) context).isInside(x, y, w, h)) {
            continue;
          }
          Raster src = context.getRaster(x, y, w, h);
          // A fresh composite context is made per paint because source colour models can differ,
          // and it is disposed right after use.
          CompositeContext cc = composite.createContext(context.getColorModel(), model, hints);
          // createChild trims the source to w by h from its own min corner, moved to 0,0, to line
          // up with out.
          cc.compose(src.createChild(src.getMinX(), src.getMinY(), w, h, 0, 0, null), out, out);
          cc.dispose();
        }
        return out;
      }

      public ColorModel getColorModel() {
        return model;
      }

      public void dispose() {
        for (int i = 0; i < contexts.length; i++) {
          contexts[i].dispose();
        }
      }
    };
  }
}
