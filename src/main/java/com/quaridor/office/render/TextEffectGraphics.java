/*
 * Wraps a vector graphics target so that a TextEffectPaint set as paint is drawn as layered
 * effects: setPaint keeps the effect and forwards only its base paint, and drawGlyphs and draw
 * then paint the same glyphs or shape several times in shadow, outline and bevel colors before the
 * main pass, restoring the saved paint after each effect. The outline offset is shared state:
 * drawGlyphs records it when the effect has an outline, setPaint clears it and draw reads it, so
 * shapes get an outline only after glyphs were drawn under the current effect paint.
 */
package com.quaridor.office.render;

import com.quaridor.office.layout.TextEffectPaint;
import com.quaridor.vector.ForwardingGraphics;
import com.quaridor.vector.VectorGraphics;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

// config: indent::width=4

/**
 * Draw text with effects.
 */
class TextEffectGraphics extends ForwardingGraphics {
    /**
     * Bevel offset: the brighter copy is drawn this far up-left and the darker copy this far
     * down-right.
     */
    private final float offsetDistance = 8;
    private TextEffectPaint effectPaint;
    private Point2D shadowOffset;

    public TextEffectGraphics(VectorGraphics graphics) {
        super(graphics);
    }

    public void setPaint(Paint paint) {
        // Every new paint forgets the outline offset recorded by an earlier drawGlyphs.
        shadowOffset = null;
        if (paint instanceof TextEffectPaint) {
            effectPaint = (TextEffectPaint)paint;
            paint = effectPaint.getBasePaint();
        }
        else {
            effectPaint = null;
        }

        super.setPaint(paint);
    }

    public void drawGlyphs(GlyphVector glyphs, float x, float y, Point2D perGlyph) {
        // no effect paint - just use default
        if (effectPaint == null) {
            super.drawGlyphs(glyphs, x, y, perGlyph);
            return;
        }

        // save existing paint
        Paint origPaint = super.getPaint();

        // draw it offset
        int offset = effectPaint.getOffset();
        if (offset != 0) {
            // The offset is a percentage of 1.5 times the ascent of "M" in the glyph font, and
            // positive values move the glyphs up: ascent 10 and offset 50 move them up 7.5.
            y -= offset / 100.0f * glyphs.getFont().getLineMetrics("M", getFontRenderContext()).getAscent() * 1.5f;
        }

        // add shadow
        if (effectPaint.hasShadow()) {
            super.setPaint(effectPaint.getShadowPaint());
            Point2D shadow = new Point2D.Float(effectPaint.getShadowSize(),
                                               effectPaint.getShadowSize());
            // The shadow size is passed in place of perGlyph for both coordinates.
            super.drawGlyphs(glyphs, x, y, shadow);
            super.setPaint(origPaint);
        }

        // add outline
        if (effectPaint.hasOutline()) {
            // use a point size independent fixed offset of one point (8 master units)
            float outlineSize = 8;
            shadowOffset = new Point2D.Float(outlineSize, outlineSize);
            // The outline is painted in the color pickContrastColor derives from the outline and
            // text colors, not directly in the outline color.
            super.setPaint(pickContrastColor(effectPaint.getOutlineColor(), effectPaint.getColor()));
            super.drawGlyphs(glyphs, x, y, shadowOffset);
            super.setPaint(origPaint);
        }

        // add bevel
        if (effectPaint.hasBevel()) {
            super.setPaint(effectPaint.getColor().brighter());
            super.drawGlyphs(glyphs, x, y, new Point2D.Float(-offsetDistance, -offsetDistance));
            super.setPaint(effectPaint.getColor().darker());
            super.drawGlyphs(glyphs, x, y, new Point2D.Float(offsetDistance, offsetDistance));
            super.setPaint(effectPaint.getColor());
            // With a bevel, the main pass uses the effect color instead of the base paint.
            super.drawGlyphs(glyphs, x, y, perGlyph);
            super.setPaint(origPaint);
        }
        else {
            super.drawGlyphs(glyphs, x, y, perGlyph);
        }

        // compensate for the offset baseline
        if (offset != 0) {
            double magnitude = offset / 100.0f * glyphs.getFont().getLineMetrics("M", getFontRenderContext()).getAscent() * 1.5f;
            // The same raise is handed to adjustBaseline once drawing is done; the glyphs were
            // already drawn at the shifted y.
            adjustBaseline((float)magnitude);
        }
    }

    /**
     * Called after glyphs were drawn off their baseline, with the distance they were raised by
     * (negative when lowered); the glyphs are already placed, so nothing further is moved here.
     */
    protected void adjustBaseline(float magnitude) {
    }

    public void draw(Shape shape) {
        // no effect paint - just use default
        if (effectPaint == null) {
            super.draw(shape);
            return;
        }

        // save existing paint
        Paint origPaint = super.getPaint();

        // add shadow
        if (effectPaint.hasShadow()) {
            super.setPaint(effectPaint.getShadowPaint());
            super.draw(translatedShape(shape, effectPaint.getShadowSize(),
                                       effectPaint.getShadowSize()));
            super.setPaint(origPaint);
        }

        // add outline
        if (shadowOffset != null) {
            // Outline copies depend only on shadowOffset having been set by drawGlyphs with this
            // paint; hasOutline is not checked here.
            super.setPaint(pickContrastColor(effectPaint.getOutlineColor(), effectPaint.getColor()));
            super.draw(translatedShape(shape, shadowOffset.getX(), shadowOffset.getY()));
            super.setPaint(origPaint);
        }

        // add bevel
        if (effectPaint.hasBevel()) {
            super.setPaint(effectPaint.getColor().brighter());
            super.draw(translatedShape(shape, -offsetDistance, -offsetDistance));
            super.setPaint(effectPaint.getColor().darker());
            super.draw(translatedShape(shape, +offsetDistance, +offsetDistance));
            super.setPaint(effectPaint.getColor());
            super.draw(shape);
            super.setPaint(origPaint);
        }
        else {
            super.draw(shape);
        }
    }

    /**
     * Returns a translated copy, leaving the passed shape as it was.
     */
    private static Shape translatedShape(Shape shape, double x, double y) {
        AffineTransform at = AffineTransform.getTranslateInstance(x, y);
        return at.createTransformedShape(shape);
    }

    /**
     * Pick an outline color that stands out against the text color.
     */
    private static Color pickContrastColor(Color shadow, Color primary) {
        // Black text gets white, or light gray when the outline color is near white; white text
        // always gets light gray; other text gets white when the outline color is near black, else
        // black. Text (200,0,0) with outline (0,0,0) gets white.
        if (isNearBlack(primary)) {
            return isNearWhite(shadow) ? Color.lightGray : Color.white;
        }
        else if (isNearWhite(primary)) {
            return Color.lightGray;
        }
        else if (isNearBlack(shadow)) {
            return Color.white;
        }
        else {
            return Color.black;
        }
    }

    /**
     * Near white means each channel is at least 240; near black below means each channel is under
     * 16.
     */
    private static boolean isNearWhite(Color color) {
        return color.getRed() >= 240
                && color.getGreen() >= 240
                && color.getBlue() >= 240;
    }

    private static boolean isNearBlack(Color color) {
        return color.getRed() < 16
                && color.getGreen() < 16
                && color.getBlue() < 16;
    }
}
