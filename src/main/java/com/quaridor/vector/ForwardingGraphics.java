package com.quaridor.vector;

import java.awt.Composite;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;

/**
 * A {@link SimpleGraphics2D} that forwards requests and state
 * changes to a {@link VectorGraphics} target.
 */
public class ForwardingGraphics extends SimpleGraphics2D {

    protected VectorGraphics target;

    // avoid state transfers when not needed
    private ForwardingGraphics[] currentOwner = new ForwardingGraphics[1];

    public ForwardingGraphics(VectorGraphics target) {
        this.target = target;
        // Starts with the same transform and composite as the target, so this instance owns the
        // target's state from the outset.
        super.setTransform(target.getTransform());
        super.setComposite(target.getComposite());
        currentOwner[0] = this;
    }

    public FontRenderContext getFontRenderContext() {
        return target.getFontRenderContext();
    }

    /**
     * Called before every operation that reaches the target. When another instance sharing the
     * target drew last, this instance's composite and transform are pushed back first.
     */
    private void takeOverTarget() {
        // transfer state as needed
        if (currentOwner[0] != this) {
            currentOwner[0] = this;
            target.setComposite(getComposite());
            setTransform(getTransform());
        }
    }

    public void drawGlyphVector(GlyphVector g, float x, float y) {
        drawGlyphs(g, x, y, null);
    }

    public void drawGlyphs(GlyphVector g, float x, float y, Point2D offset) {
        takeOverTarget();
        target.drawGlyphs(g, x, y, getPaint(), offset);
    }

    public void draw(Shape s) {
        takeOverTarget();
        target.fillOutline(s, null, getPaint(), getStroke());
    }

    public void fill(Shape s) {
        takeOverTarget();
        target.fillOutline(s, getPaint(), null, null);
    }

    public void transform(AffineTransform tx) {
        takeOverTarget();
        super.transform(tx);
        // The target concatenates as well, so the local transform and the target's transform
        // change by the same amount.
        target.setTransform(tx);
    }

    /**
     * The target only supports concatenation, so the requested matrix is turned into a
     * concatenation. Nothing is sent when the target's transform already equals tx. The target's
     * state is taken over first, and the local transform is set to tx, since it may have differed
     * from the target's.
     */
    public void setTransform(AffineTransform tx) {
        takeOverTarget();
        AffineTransform currentTransform = target.getTransform();
        if (!currentTransform.equals(tx)) {
            AffineTransform newTransform = ShapeUtils.inverse(currentTransform);
            newTransform.concatenate(tx);
            transform(newTransform);
        }
        super.setTransform(tx);
    }

    public void setComposite(Composite comp) {
        super.setComposite(comp);
        target.setComposite(comp);
    }

    public void drawString(String str, float x, float y) {
        drawGlyphVector(getFont().createGlyphVector(getFontRenderContext(), str), x, y);
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        // Hints are stored only on the target, never locally.
        target.setHint(hintKey, hintValue);
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return target.getHint(hintKey);
    }

    public RenderingHints getRenderingHints() {
        return ShapeUtils.hintsOf(target);
    }

    /**
     * Image drawing is accepted here but draws nothing.
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return true;
    }
}
