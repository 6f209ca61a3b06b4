/*
 * Keeps one mutable GraphicsState per instance and answers the Graphics2D getters and setters from
 * it. Each integer draw or fill call builds the matching java.awt.geom shape and passes it to
 * draw(Shape) or fill(Shape). create() gives the copy its own state. translate() goes through
 * transform(), which concatenates onto the stored matrix.
 */
package com.quaridor.vector;

import com.quaridor.util.WrappedException;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;
import java.util.Map;

/**
 * <code>Graphics2D</code> that keeps its own transform, clip, composite, stroke,
 * paint and font state and maps the integer drawing methods onto shapes.
 */
public abstract class SimpleGraphics2D extends StubGraphics2D implements Cloneable {
  /**
   * Clip, stroke, paint and font start as null, and the getters return null until they are set;
   * composite starts as SrcOver and the transform as identity.
   */
  private static class GraphicsState implements Cloneable {
    public AffineTransform transform = new AffineTransform();
    public Shape clip;
    public Composite composite = AlphaComposite.SrcOver;
    public Stroke stroke;
    public Paint paint;
    public Font font;

    /**
     * Object.clone copies every field by reference, so only the transform gets a new
     * AffineTransform; setTransform and transform mutate that object in place and would otherwise
     * change both states.
     */
    public Object clone() {
      try {
        GraphicsState copy = (GraphicsState) super.clone();
        copy.transform = new AffineTransform(this.transform);
        return copy;
      } catch (CloneNotSupportedException e) {
        throw new WrappedException(e);
      }
    }
  }

  private GraphicsState state = new GraphicsState();

  /**
   * @see java.awt.Graphics#create()
   */
  public Graphics create() {
    try {
      // The shallow clone would share this graphics' state object, so a cloned state is swapped in
      // next; without that, a setter on either object would change both.
      SimpleGraphics2D copy = (SimpleGraphics2D) super.clone();
      copy.state = (GraphicsState) this.state.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new WrappedException(e);
    }
  }

  /**
   * @see java.awt.Graphics2D#getDeviceConfiguration()
   */
  public GraphicsConfiguration getDeviceConfiguration() {
    // Answers with the local default screen configuration, not one tied to this output; in a
    // headless environment getDefaultScreenDevice throws HeadlessException.
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
  }

  /**
   * @see java.awt.Graphics#getClip()
   */
  public Shape getClip() {
    return state.clip;
  }

  /**
   * @see java.awt.Graphics2D#getPaint()
   */
  public Paint getPaint() {
    return state.paint;
  }

  /**
   * @see java.awt.Graphics2D#getTransform()
   */
  public AffineTransform getTransform() {
    return new AffineTransform(state.transform);
  }

  /**
   * @see java.awt.Graphics2D#getComposite()
   */
  public Composite getComposite() {
    return state.composite;
  }

  /**
   * @see java.awt.Graphics2D#getStroke()
   */
  public Stroke getStroke() {
    return state.stroke;
  }

  /**
   * @see java.awt.Graphics#getFont()
   */
  public Font getFont() {
    return state.font;
  }

  /**
   * @see java.awt.Graphics2D#setPaint(java.awt.Paint)
   */
  public void setPaint(Paint paint) {
    state.paint = paint;
  }

  /**
   * @see java.awt.Graphics2D#setStroke(java.awt.Stroke)
   */
  public void setStroke(Stroke stroke) {
    state.stroke = stroke;
  }

  /**
   * @see java.awt.Graphics#setFont(java.awt.Font)
   */
  public void setFont(Font font) {
    state.font = font;
  }

  /**
   * @see java.awt.Graphics2D#setComposite(java.awt.Composite)
   */
  public void setComposite(Composite comp) {
    state.composite = comp;
  }

  /**
   * @see java.awt.Graphics#setClip(java.awt.Shape)
   */
  public void setClip(Shape clip) {
    state.clip = clip;
  }

  /**
   * Does nothing, whereas the StubGraphics2D version throws.
   */
  public void dispose() {
    // nop
  }

  /**
   * @see java.awt.Graphics2D#setTransform(java.awt.geom.AffineTransform)
   */
  public void setTransform(AffineTransform Tx) {
    // Copies the matrix values of Tx into the existing transform object rather than keeping Tx, so
    // later changes to the caller's Tx are not seen here.
    state.transform.setTransform(Tx);
  }

  public void translate(double tx, double ty) {
    // The translation is concatenated after the current transform, so it acts in user space: with
    // a current scale of 2, translate(5, 0) maps user point (0, 0) to device point (10, 0).
    transform(AffineTransform.getTranslateInstance(tx, ty));
  }

  /**
   * @see com.quaridor.vector.StubGraphics2D#drawString(java.lang.String, int, int)
   */
  public void drawString(String str, int x, int y) {
    // Widens the integers to float and forwards to the float overload, which this class does not
    // override.
    drawString(str, (float) x, (float) y);
  }

  /**
   * @see java.awt.Graphics2D#transform(java.awt.geom.AffineTransform)
   */
  public void transform(AffineTransform Tx) {
    state.transform.concatenate(Tx);
  }

  public void setRenderingHints(Map hints) {
    Iterator i = hints.keySet().iterator();
    while (i.hasNext()) {
      // Each key must be a RenderingHints.Key, or the cast throws ClassCastException.
      RenderingHints.Key entry = (RenderingHints.Key) i.next();
      setRenderingHint(entry, hints.get(entry));
    }
  }

  /**
   * Intersects the current <code>Clip</code> with the interior of the
   * specified <code>Shape</code> and sets the <code>Clip</code> to the
   * resulting intersection.  The specified <code>Shape</code> is used
   * as given, without applying the current transform.
   * If there is no current <code>Clip</code>, the specified
   * <code>Shape</code> becomes the <code>Clip</code>.
   *
   * @param s the <code>Shape</code> to be intersected with the current
   * <code>Clip</code>
   */
  public void clip(Shape s) {
    if (state.clip == null) {
      state.clip = s;
    } else {
      // The stored clip becomes an Area holding the exact intersection, which is empty when the
      // shapes do not overlap.
      Area a = new Area(state.clip);
      a.intersect(new Area(s));
      state.clip = a;
    }
  }

  public void drawArc(int x, int y, int width, int height, int arcStart, int arcSweep) {
    // OPEN traces only the curved edge, while fillArc uses PIE so the filled region is the wedge
    // reaching the ellipse centre; angles are in degrees.
    draw(new Arc2D.Double(x, y, width, height, arcStart, arcSweep, Arc2D.OPEN));
  }

  public void drawLine(int x1, int y1, int x2, int y2) {
    draw(new Line2D.Double(x1, y1, x2, y2));
  }

  public void drawOval(int x, int y, int width, int height) {
    draw(new Ellipse2D.Double(x, y, width, height));
  }

  public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    draw(new Polygon(xPoints, yPoints, nPoints));
  }

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
    GeneralPath p = new GeneralPath(GeneralPath.WIND_NON_ZERO, nPoints);
    // The first point is read before the loop, so nPoints must be at least 1 or an
    // ArrayIndexOutOfBoundsException is thrown; the path is left open, unlike drawPolygon.
    p.moveTo(xPoints[0], yPoints[0]);
    for (int i = 1; i < nPoints; i++) {
      p.lineTo(xPoints[i], yPoints[i]);
    }
    draw(p);
  }

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
  }

  public void fillArc(int x, int y, int width, int height, int arcStart, int arcSweep) {
    fill(new Arc2D.Double(x, y, width, height, arcStart, arcSweep, Arc2D.PIE));
  }
  public void fillOval(int x, int y, int width, int height) {
    fill(new Ellipse2D.Double(x, y, width, height));
  }

  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    fill(new Polygon(xPoints, yPoints, nPoints));
  }

  public void fillRect(int x, int y, int width, int height) {
    fill(new Rectangle(x, y, width, height));
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
  }
}
