/*
 * Carries out vector graphics calls on a Graphics2D and keeps a stack of saved Graphics2D copies
 * for save and restore. Setting a transform or clip concatenates or intersects with the current
 * one rather than replacing it, and strokes can be widened to a minimum device width. When built
 * on an image, drawImage with a composite other than AlphaComposite renders the image into a
 * temporary ARGB buffer and combines it with the matching region of the destination through the
 * composite's context. reset throws unless every save has been matched by a restore.
 */
package com.quaridor.vector;

import com.quaridor.image.BaseImage;
import com.quaridor.image.ImageOps;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.RenderingHints.Key;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link VectorGraphics} that forwards its calls
 * to a {@link Graphics2D}.
 *
 * @see ForwardingGraphics
 */
public class GraphicsTarget implements VectorGraphics {

    private static final Key[] EMPTY_KEYS = new Key[0];
    /**
     * Holds the Graphics2D objects that save replaced; its size is the save depth, and restore
     * pops the most recent one.
     */
    private List saveStack = new ArrayList();
    private int minStrokeWidth;
    protected Image image;
    protected Graphics2D graphics;

    public GraphicsTarget(Graphics2D graphics) {
        this.graphics = graphics;
    }

    protected GraphicsTarget(Image image) {
        // The image's own graphics become the target, and the image is kept because drawImage
        // casts it to BufferedImage to composite into its pixels.
        this((Graphics2D)image.getGraphics());
        this.image = image;
    }

    public void setMinStrokeWidth(int minStrokeWidth) {
        this.minStrokeWidth = minStrokeWidth;
    }

    public void paintWith(Drawable painter, Rectangle2D bounds) {
        painter.render(this, bounds);
    }

    protected Paint resolvePaint(Paint paint) {
        // A PaintWrapper is replaced by the paint it wraps; any other paint, null included, is
        // returned unchanged.
        return paint instanceof PaintWrapper ? ((PaintWrapper)paint).getPaint() : paint;
    }

    public Key[] getHintKeys() {
        // When there are no hint keys, toArray returns the shared EMPTY_KEYS array itself.
        return graphics.getRenderingHints().keySet().toArray(EMPTY_KEYS);
    }

    public void setHint(Key hintKey, Object hintValue) {
        graphics.setRenderingHint(hintKey, hintValue);
    }

    public Object getHint(Key hintKey) {
        return graphics.getRenderingHint(hintKey);
    }

    public AffineTransform getTransform() {
        return graphics.getTransform();
    }

    public void setTransform(AffineTransform matrix) {
        // Concatenates onto the current transform instead of replacing it, so passing the identity
        // leaves the transform unchanged.
        graphics.transform(matrix);
    }

    public Composite getComposite() {
        return graphics.getComposite();
    }

    public void setComposite(Composite composite) {
        graphics.setComposite(composite);
    }

    public Shape getClip() {
        return graphics.getClip();
    }

    public void setClip(Shape clip) {
        // Intersects with the existing clip, so within one saved level the clip can only shrink.
        graphics.clip(clip);
    }

    public FontRenderContext getFontRenderContext() {
        return graphics.getFontRenderContext();
    }

    /**
     * Empty hints, passed to composite contexts created in drawImage.
     */
    private static final RenderingHints DEFAULT_HINTS = new RenderingHints(null);

    public void drawImage(BaseImage image, AffineTransform transform, BufferedImageOp filter) {
        Composite composite = getComposite();
        // Graphics2D draws directly for a null or AlphaComposite composite, and whenever there is
        // no backing image to composite into.
        if (composite == null || composite instanceof AlphaComposite || this.image == null) {
            graphics.drawImage(ImageOps.apply(image.getImage(), filter), transform, null);
        } else {
            AffineTransform ratio = getFontRenderContext().getTransform();
            BufferedImage destination = (BufferedImage)this.image;
            Rectangle destinationBounds = new Rectangle(destination.getWidth(), destination.getHeight());
            Rectangle imageBounds = new Rectangle(image.getDimension());
            // Device-space bounds of the transformed image, grown by one pixel on each side to
            // catch antialiasing at the edges, then clipped to the destination so getSubimage
            // stays in range. An image wholly outside the destination draws nothing.
            Rectangle targetBounds = ShapeUtils.concatenate(ratio, transform)
                    .createTransformedShape(imageBounds).getBounds();
            targetBounds.grow(1, 1);
            targetBounds = targetBounds.intersection(destinationBounds);
            if (targetBounds.isEmpty()) {
                return;
            }
            // temp covers only targetBounds, and translating by its negative corner maps that
            // corner to temp's origin: with bounds at (40,30) sized 20x10, device point (45,35)
            // lands at temp (5,5). The ratio and the clip are then applied in the destination's
            // device space.
            BufferedImage temp = new BufferedImage(targetBounds.width,
                                                   targetBounds.height,
                                                   BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = temp.createGraphics();
            g.translate(-targetBounds.x, -targetBounds.y);
            g.transform(ratio);
            Shape clip = getClip();
            if (clip != null) {
                g.clip(clip);
            }
            // Src copies the image's pixels, alpha included, into the empty buffer, so temp holds
            // the image alone before compositing.
            g.setComposite(AlphaComposite.Src);
            g.drawImage(ImageOps.apply(image.getImage(), filter), transform, null);
            g.dispose();
            // getSubimage shares the destination's raster, so composing into sub writes straight
            // into the destination pixels.
            BufferedImage sub = destination.getSubimage(targetBounds.x,
                                                        targetBounds.y,
                                                        targetBounds.width,
                                                        targetBounds.height);
            CompositeContext cc = composite.createContext(temp.getColorModel(),
                                                          sub.getColorModel(),
                                                          DEFAULT_HINTS);
            // temp is the source, sub the destination, and the result is written back into sub.
            cc.compose(temp.getRaster(), sub.getRaster(), sub.getRaster());
            cc.dispose();
        }
    }

    public void fillOutline(Shape outline, Paint fill, Paint stroke,
                            java.awt.Stroke strokeStyle) {
        if (fill != null) {
            graphics.setPaint(fill);
            try {
                // A ClassCastException from fill is swallowed, leaving the outline unfilled while
                // the stroke below is still drawn.
                graphics.fill(outline);
            } catch (ClassCastException e) {
                // ignored
            }
        }
        if (stroke != null) {
            // A positive minStrokeWidth widens a stroke thinner than that many device pixels;
            // zero or less keeps the given stroke.
            if (minStrokeWidth > 0) {
                strokeStyle = ShapeUtils.widenStroke(this, strokeStyle, minStrokeWidth);
            }
            graphics.setPaint(stroke);
            graphics.setStroke(strokeStyle);
            graphics.draw(outline);
        }
    }

    public void drawGlyphs(GlyphVector glyphs, float x, float y, Paint paint, Point2D offset) {
        // The offset is rounded to whole device pixels: each component is divided by the user size
        // of one pixel, rounded, and multiplied back. At scale 2, xdiv is 0.5, and an offset of
        // 0.7 becomes round(1.4) × 0.5 = 0.5.
        if (offset != null) {
            AffineTransform ratio = getFontRenderContext().getTransform();
            double xdiv = 1 / ratio.getScaleX();
            double ydiv = 1 / ratio.getScaleY();
            x += xdiv * Math.round(offset.getX() / xdiv);
            y += ydiv * Math.round(offset.getY() / ydiv);
        }
        graphics.setPaint(paint);
        graphics.drawGlyphVector(glyphs, x, y);
    }

    public int getDepth() {
        return saveStack.size();
    }

    public void save() {
        // The current graphics are pushed and drawing continues on a copy, so restore returns to
        // the pushed object and drops changes made since.
        saveStack.add(graphics);
        graphics = (Graphics2D)graphics.create();
    }

    public void restore() {
        // With an empty stack, remove(-1) throws IndexOutOfBoundsException.
        graphics = (Graphics2D)saveStack.remove(saveStack.size() - 1);
    }

    public void reset() {
        // Outstanding saves make reset throw; otherwise the current Graphics2D is disposed.
        if (saveStack.size() > 0) {
            throw new IllegalStateException("unbalanced save/restore");
        }
        graphics.dispose();
    }
}
