package com.quaridor.vector;

import com.quaridor.util.WrappedException;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <code>VectorGraphics</code> base that keeps transform, clip, composite and
 * hint state on a save/restore stack.
 */
public abstract class StatefulGraphics implements VectorGraphics {
  private static final RenderingHints.Key[] EMPTY_KEYS = new RenderingHints.Key[0];

  private static class GraphicsState implements Cloneable {
    /**
     * Hints and the transform are mutable, so clone() copies them deeply; the clip and composite
     * are shared, which works because they are replaced rather than mutated.
     */
    public AffineTransform transform = new AffineTransform();
    public Shape clip;
    public Composite composite = AlphaComposite.SrcOver;
    public float alpha = 1;
    public RenderingHints hints = new RenderingHints(null);

    public Object clone() {
      try {
        GraphicsState copy = (GraphicsState) super.clone();
        copy.transform = new AffineTransform(this.transform);
        copy.hints = new RenderingHints((Map) this.hints);
        return copy;
      } catch (CloneNotSupportedException e) {
        throw new WrappedException(e);
      }
    }
  }

  private List stateStack = new ArrayList();
  private GraphicsState state = new GraphicsState();

  public FontRenderContext getFontRenderContext() {
    boolean antialiased;
    // The hints are compared by identity, which works because RenderingHints values are
    // singletons; an unset hint counts as off.
    if (getHint(RenderingHints.KEY_TEXT_ANTIALIASING) == RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
      antialiased = true;
    } else {
      antialiased = false;
    }

    boolean fractionalMetrics;
    if (getHint(RenderingHints.KEY_FRACTIONALMETRICS) == RenderingHints.VALUE_FRACTIONALMETRICS_ON) {
      fractionalMetrics = true;
    } else {
      fractionalMetrics = false;
    }

    return new FontRenderContext(getBaseTransform(), antialiased, fractionalMetrics);
  }

  protected AffineTransform getBaseTransform() {
    return getTransform();
  }

  public void paintWith(Drawable drawable, Rectangle2D r2d) {
    drawable.render(this, r2d);
  }

  public void setHint(RenderingHints.Key key, Object value) {
    state.hints.put(key, value);
  }

  public RenderingHints.Key[] getHintKeys() {
    return state.hints.keySet().toArray(EMPTY_KEYS);
  }

  public Object getHint(RenderingHints.Key key) {
    return state.hints.get(key);
  }

  public AffineTransform getTransform() {
    return new AffineTransform(state.transform);
  }

  /**
   * Despite its name, this method concatenates with the current transform instead of replacing it,
   * the same as transform() in Graphics2D.
   */
  public void setTransform(AffineTransform xform) {
    state.transform.concatenate(xform);
  }

  /**
   * Returns the current clipping <code>Shape</code>.
   * As usual, the returned <code>Shape</code> is relative
   * to the userspace coordinate system in which the
   * <code>Graphics</code> object is lying.
   *
   * @return the current clipping <code>Shape</code>,
   * in the user space coordinate system.
   * If no clipping <code>Shape</code> has been set,
   * this method returns <code>null</code>.
   */
  public Shape getClip() {
    try {
      if (state.clip == null) {
        return null;
      } else {
        // The clip is stored in device space, so it is mapped back through the inverse transform;
        // a non-invertible transform reports no clip.
        return state.transform.createInverse().createTransformedShape(state.clip);
      }
    } catch (NoninvertibleTransformException e) {
      return null;
    }
  }

  /**
   * Intersects the current clipping <code>Shape</code>
   * with the supplied <code>Shape</code>, which is
   * specified in user-space coordinates and then sets this shape to be
   * the new clipping shape.
   * Only the area that falls within the intersection of the two
   * clipping areas can be painted on.
   * The user-specified <code>Shape</code> is transformed into
   * device coordinates by the current transformation.
   *
   * @param shape the <code>Shape</code> to be intersected with
   * the current clip shape. If this parameter is <code>null</code>,
   * the current clip shape is left unchanged.
   */
  public void setClip(Shape shape) {
    if (shape != null) {
      // The new shape is converted to device space first, so the clip stays valid after later
      // transform changes.
      shape = state.transform.createTransformedShape(shape);
    }

    if (state.clip != null) {
      // A null shape leaves an existing clip unchanged; it never clears the clip.
      if (shape != null) {
        Area clip = new Area(state.clip);
        clip.intersect(new Area(shape));
        state.clip = new GeneralPath(clip);
      }
    } else {
      state.clip = shape;
    }
  }

  /**
   * Returns the <code>Composite</code> for this
   * <code>Graphics2D</code> context.
   * @see #setComposite
   */
  public Composite getComposite() {
    return state.composite;
  }

  /**
   * Sets the <code>Composite</code> for the <code>Graphics2D</code> context.
   * @see #getComposite
   */
  public void setComposite(Composite comp) {
    if (comp == null) {
      throw new NullPointerException("Composite cannot be null");
    }

    state.composite = comp;

    if (comp instanceof AlphaComposite) {
      // Only AlphaComposite updates alpha; any other composite leaves the previous alpha value in
      // place.
      state.alpha = ((AlphaComposite) comp).getAlpha();
    }
  }

  public int getDepth() {
    return stateStack.size();
  }

  public void save() {
    // The live state is pushed and a copy becomes current, so changes made after save() never
    // reach the saved entry.
    stateStack.add(state);
    state = (GraphicsState) state.clone();
  }

  public void restore() {
    // Calling restore() without a matching save() throws from the list removal.
    state = (GraphicsState) stateStack.remove(stateStack.size() - 1);
  }

  public void reset() {
    // reset() changes nothing; it only asserts that every save() was matched by a restore().
    if (stateStack.size() > 0) {
      throw new IllegalStateException("unbalanced save/restore");
    }
  }

  // offsets the glyph position by the paint origin, if one is given
  public void drawGlyphs(GlyphVector glyphVector, float x, float y, Paint fontPaint, Point2D fontPaintOrigin) {
    if (fontPaintOrigin != null) {
      x += fontPaintOrigin.getX();
      y += fontPaintOrigin.getY();
    }
    drawGlyphVectorWithPaint(glyphVector, x, y, fontPaint);
  }

  public abstract void drawGlyphVectorWithPaint(GlyphVector glyphVector, float x, float y, Paint fontPaint);
}
