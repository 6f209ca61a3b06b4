/*
 * Draws a fixed vector logo by filling the shapes array inherited from VectorGraphic, entries 0
 * through 22, each with a fixed ARGB color. The constructor gives the superclass a bounding
 * rectangle in unit coordinates and two counts. draw saves the graphics state, clips to that same
 * rectangle mapped into the caller's bounds, and sets a one-third opacity source-over composite
 * and a scale-and-shift transform. It then fills every shape and restores the state, so the
 * caller's settings come back unchanged.
 */
package com.quaridor.viewer;

import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.VectorGraphic;
import com.quaridor.vector.VectorGraphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public final class Logo extends VectorGraphic
{
    public void draw(VectorGraphics v, Rectangle2D bounds)
    {
        Shape[] s = shapes;
        v.save();
        // The clip is the constructor's rectangle mapped into bounds by ShapeUtils.transformRect,
        // so no fill can spill outside the logo's own extent within the target area.
        v.setClip(ShapeUtils.transformRect(new Rectangle2D.Double(-0.05000000074505806, 0.35817034225324385, 1.1000000014901161, 0.2836593154935123), bounds));
        v.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.33F));
        v.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.33F));
        // The matrix scales x and y by the same factor and shifts only y, so the shape coordinates
        // keep their proportions.
        v.setTransform(new AffineTransform(0.004609633237123489, 0.0, 0.0, 0.004609633237123489, -0.0, 0.3710639402513607));
        v.fillOutline(s[0], new Color(-16732689, true), null, null);
        v.fillOutline(s[1], new Color(-13421671, true), null, null);
        v.fillOutline(s[2], new Color(-13421671, true), null, null);
        v.fillOutline(s[3], new Color(-13421671, true), null, null);
        v.fillOutline(s[4], new Color(-13421671, true), null, null);
        v.fillOutline(s[5], new Color(-13421671, true), null, null);
        v.fillOutline(s[6], new Color(-10040065, true), null, null);
        v.fillOutline(s[7], new Color(-16758384, true), null, null);
        v.fillOutline(s[8], new Color(-13421671, true), null, null);
        v.fillOutline(s[9], new Color(-13421671, true), null, null);
        v.fillOutline(s[10], new Color(-13421671, true), null, null);
        v.fillOutline(s[11], new Color(-13421671, true), null, null);
        v.fillOutline(s[12], new Color(-13421671, true), null, null);
        v.fillOutline(s[13], new Color(-13421671, true), null, null);
        v.fillOutline(s[14], new Color(-13421671, true), null, null);
        v.fillOutline(s[15], new Color(-10040065, true), null, null);
        v.fillOutline(s[16], new Color(-10040065, true), null, null);
        v.fillOutline(s[17], new Color(-10040065, true), null, null);
        v.fillOutline(s[18], new Color(-10040065, true), null, null);
        v.fillOutline(s[19], new Color(-10040065, true), null, null);
        v.fillOutline(s[20], new Color(-10040065, true), null, null);
        v.fillOutline(s[21], new Color(-10040065, true), null, null);
        v.fillOutline(s[22], new Color(-10040065, true), null, null);
        // Pairs with save above and undoes the clip, composite and transform; dropping it would
        // leave them set on the caller's VectorGraphics.
        v.restore();
    }

    public Logo()
    {
        // This rectangle is also the clip in draw, so the two must change together.
        super(new Rectangle2D.Double(-0.05000000074505806, 0.35817034225324385, 1.1000000014901161, 0.2836593154935123), 28, 23);
    }
}
