package com.quaridor.vector;

import com.quaridor.util.Debug;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Implements a multiple gradient fill pattern: one gradient segment for each
 * edge of a shape, all sharing a common origin.
 */
public class MultiGradientPaint implements VectorPaint {
  private Shape shape;
  private Point2D origin;
  private float[] fractions;
  private Color[] colors;

  /**
   * Constructs a <code>MultiGradientPaint</code>.
   *
   * @param s shape to color
   * @param origin origin point for all gradients
   * @param fractions fractional stop values used by the gradient of each edge of <code>s</code>
   * @param colors stop colors used by the gradient of each edge of <code>s</code>
   */
  public MultiGradientPaint(Shape s, Point2D origin, float[] fractions, Color[] colors) {
    shape = s;
    this.origin = origin;
    this.fractions = fractions;
    this.colors = colors;
  }

  /**
   * Returns the transparency mode for this <code>VectorPaint</code>.
   *
   * @return the transparency mode for this <code>VectorPaint</code> as specified in
   *         <code>Transparency</code>.
   * @see java.awt.Transparency
   */
  public int getTransparency() {
    // The result only moves toward more transparency: an alpha of zero gives at most BITMASK, and
    // any partial alpha returns TRANSLUCENT at once.
    int result = Transparency.OPAQUE;
    for (int i = 0; i < colors.length; i++) {
      int alpha = colors[i].getAlpha();
      if (alpha == 0x00) {
        if (result == Transparency.OPAQUE) {
          result = Transparency.BITMASK;
        }
      } else if (alpha != 0xFF) {
        return Transparency.TRANSLUCENT;
      }
    }
    return result;
  }

  /**
   * Creates a context for the VectorPaint operation.  See the
   * <code>Paint</code> class for details.
   *
   * @param cm the {@link ColorModel} that receives the
   *        <code>PaintContext</code>'s raster.  This is used only as a
   *        hint. It may be <code>null</code> only if the <code>PaintContext</code>
   *        does not use a <code>ColorModel</code>.
   * @param deviceBounds the bounding box in
   *        device space of the shape to be rendered.
   * @param userBounds the bounding box in
   *        user space of the shape to be rendered.
   * @param xform <code>AffineTransform</code> from user space
   *        to device space.
   * @param hints a collection of hints that the context
   *        object can use to choose between rendering alternatives.
   * @return a context that generates raster color data
   *         of the fill pattern.
   */
  public PaintContext createContext(
    ColorModel cm,
    Rectangle deviceBounds,
    Rectangle2D userBounds,
    AffineTransform xform,
    RenderingHints hints) {
    // The origin and shape are moved into device space so the shape's outline can be sampled at
    // roughly one device pixel.
    Point2D deviceOrigin = xform.transform(origin, null);
    Shape deviceShape = xform.createTransformedShape(shape);

    AffineTransform boundsFit = ShapeUtils.fitTransform(userBounds, deviceBounds);

    Point2D[] vertices = ShapeUtils.samplePoints(deviceShape, 1.0);

    // This scales about the origin by (w + 3) / w horizontally and (h + 3) / h vertically, pushing
    // the sampled outline about 1.5 pixels past each side so that the segments cover the edge
    // pixels. For example, with w = 100 the scale is 1.03.
    AffineTransform outset =
      ShapeUtils.scaleAbout(
        (float) (deviceBounds.width + 3) / deviceBounds.width,
        (float) (deviceBounds.height + 3) / deviceBounds.height,
        deviceOrigin.getX(),
        deviceOrigin.getY());

    // The sampled vertices are mapped back out of device space through the inverse of the
    // user-to-device fit, so the vertices and the origin share one space.
    outset.preConcatenate(ShapeUtils.inverse(boundsFit));
    outset.transform(vertices, 0, vertices, 0, vertices.length);

    Paint[] segments = new Paint[vertices.length];
    // Each segment joins consecutive vertices; slot 0 is filled afterwards with the closing edge
    // from the last vertex to the first.
    for (int i = 1; i < vertices.length; i++) {
      segments[i] = new SegmentPaint(origin, vertices[i - 1], vertices[i], 0, 1, 1, fractions, colors);
    }
    // With an empty vertex array, this index is out of bounds.
    segments[0] = new SegmentPaint(origin, vertices[vertices.length - 1], vertices[0], 0, 1, 1, fractions, colors);

    // optionally use a composite that keeps any non-transparent source pixel as is
    Composite composite = AlphaComposite.SrcOver;
    if (Debug.useCustomComposite()) {
      composite = new CustomComposite() {
        protected Object blendPixels(ColorModel srcColorModel, ColorModel dstColorModel, Object src, Object dst) {
          return (srcColorModel.getAlpha(src) != 0x00) ? src : dst;
        }
      };
    }

    // The context is built with boundsFit, the user-to-device fit, rather than the caller's
    // transform.
    return new CompositePaint(segments, composite).createContext(cm, deviceBounds, userBounds, boundsFit, hints);
  }
}
