package com.quaridor.office.layout;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A text color with the run's effects: raised or lowered text, shadow, outline and emboss. It paints
 * as its color; TextEffectGraphics draws the effects.
 */
public class TextEffectPaint implements Paint {
    private final Color color;
    private final int offset;
    private final boolean shadow;
    private final Color shadowColor;
    private final float shadowSize;
    private final boolean bevel;

    /**
     * Values are stored as given, without checks.
     */
    public TextEffectPaint(Color color, int offset, boolean shadow, Color shadowColor, float shadowSize, boolean bevel) {
        this.color = color;
        this.offset = offset;
        this.shadow = shadow;
        this.shadowColor = shadowColor;
        this.shadowSize = shadowSize;
        this.bevel = bevel;
    }

    public Paint getBasePaint() {
        return color;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Percent of the line the text is raised by, negative to lower it.
     */
    public int getOffset() {
        return offset;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public Paint getShadowPaint() {
        // The shadow color itself, as given to the constructor.
        return shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public boolean hasOutline() {
        // Always false. The outline color reported is the shadow color.
        return false;
    }

    public Color getOutlineColor() {
        return shadowColor;
    }

    public boolean hasBevel() {
        return bevel;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform xform, RenderingHints hints) {
        // Painting uses only the base color; the effects never reach the PaintContext.
        return color.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    public int getTransparency() {
        // The base color's transparency, whatever the shadow color.
        return color.getTransparency();
    }
}
