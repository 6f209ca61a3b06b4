/*
 * Draws a shape's shadow from its paths. paintShapes first merges the filled and stroked paths,
 * transformed by tx, into one outline. Property 512 then chooses the shadow kind: an offset copy
 * (1, 5), a projected copy (2), or nothing (3, 4). Each fill happens inside a save/restore pair,
 * so the caller's graphics transform is put back afterwards.
 */
package com.quaridor.office.render;

import com.quaridor.office.ShapeProperties;
import com.quaridor.vector.ProjectiveTransform;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.VectorGraphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class ShapeRenderer {

  private ShapeRenderer() {}

  public static void paintShapes(VectorGraphics out, ShapeProperties sp, List shapes, BitSet filled, BitSet stroked, AffineTransform tx) {
    Stroke stroke = StrokeFactory.createStroke(sp);
    float sw = (float) sp.getLength(459);
    // Strokes wider than 8, or strokes that are not a BasicStroke, are merged into the filled area
    // using a basic stroke of the same width.
    boolean wideStroke = sw > 8f || !(stroke instanceof BasicStroke);
    List outlines = new ArrayList();
    for (int pathIdx = 0; pathIdx < shapes.size(); pathIdx++) {
      Shape outline = tx.createTransformedShape((Shape) shapes.get(pathIdx));
      if (stroked.get(pathIdx)) {
        if (filled.get(pathIdx)) {
          if (wideStroke) {
            Stroke attenuated = StrokeFactory.createBasicStroke(sp, sw, true);
            Area a = new Area(outline);
            a.add(new Area(attenuated.createStrokedShape(outline)));
            outlines.add(a);
          } else {
            outlines.add(outline);
          }
        } else {
          // A path that is stroked but not filled contributes only its stroke outline.
          outlines.add(stroke.createStrokedShape(outline));
        }
      } else if (filled.get(pathIdx)) {
        outlines.add(outline);
      }
    }
    Shape contour = ShapeUtils.combineShapes(outlines, 1, false);
    int type = sp.getInt(512);
    float alpha = sp.getFloat(516);
    Color fgcolor = withAlpha(sp.getColor(513), alpha);
    double posX = sp.getLength(517);
    double posY = sp.getLength(518);
    AffineTransform xform = AffineTransform.getTranslateInstance(posX, posY);
    switch (type) {
      case 1:
      case 5: {
        Color shadowColor;
        double skewX = 0, skewY = 0;
        double dx = sp.getLength(519);
        double dy = sp.getLength(520);
        // With no secondary offset, the extra copy goes to -posX, -posY, opposite the main copy.
        if (dx == 0.0 && dy == 0.0) {
          dx = -posX;
          dy = -posY;
        }
        // At full opacity the extra copy uses colour 514; otherwise it uses the main colour at
        // half the alpha, e.g. 0.6 gives 0.3.
        if (alpha == 1f) {
          shadowColor = withAlpha(sp.getColor(514), alpha);
        } else {
          shadowColor = withAlpha(fgcolor, alpha / 2);
        }
        // Draws the extra copy here; the main copy is still drawn after the switch.
        out.save();
        out.setTransform(AffineTransform.getTranslateInstance(dx, dy));
        out.fillOutline(contour, shadowColor, null, null);
        out.restore();
        break;
      }
      // Builds a projective transform about a pivot at the outline's centre, shifted by fractions
      // 528 and 529 of its size. Scale, shear and optional perspective apply about that pivot. The
      // offset is baked into the shape, so xform is reset to identity.
      case 2: {
        ProjectiveTransform tx2 = new ProjectiveTransform();
        tx2.translate(posX, posY);

        Rectangle2D r = contour.getBounds2D();
        double pivotX = r.getCenterX() + sp.getDouble(528) * r.getWidth();
        double pivotY = r.getCenterY() + sp.getDouble(529) * r.getHeight();
        tx2.translate(pivotX, pivotY);

        tx2.scale(sp.getDouble(521), sp.getDouble(524));
        tx2.shear(sp.getDouble(522), sp.getDouble(523));
        int perspectiveX = sp.getInt(525);
        int perspectiveY = sp.getInt(526);
        double s = sp.getInt(527) * 42.1875;
        if (perspectiveX != 0 || perspectiveY != 0) {
          double skewX = perspectiveX / s;
          double skewY = perspectiveY / s;
          tx2.perspective(skewX, skewY);
        }
        tx2.translate(-pivotX, -pivotY);
        contour = tx2.transformShape(contour);
        xform.setToIdentity();
        break;
      }
      case 3:
      case 4:
        return;  // these shadow types are not drawn
    }
    out.save();
    out.setTransform(xform);
    out.fillOutline(contour, fgcolor, null, null);
    out.restore();
  }

  /**
   * Returns src unchanged when its alpha already matches; otherwise alpha 0..1 is scaled to
   * 0..255, e.g. 0.5 gives 127.
   */
  private static Color withAlpha(Color src, float alpha) {
    return src.getAlpha() == alpha ? src : new Color(src.getRed(), src.getGreen(), src.getBlue(), (int) (alpha * 255));
  }
}
