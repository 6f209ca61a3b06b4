package com.quaridor.vector;

import com.quaridor.image.BaseImage;
import com.quaridor.image.BufferedImageSource;
import com.quaridor.image.ImageOps;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.LookupTable;

/**
 * Draws to a target through a lookup table: solid colours and images are recoloured by the table
 * (bands red, green, blue, alpha) before they reach the target. Other paints pass unchanged.
 */
public class LookupTableGraphics extends DelegatingGraphics {
  private final LookupTable lookupTable;

  public LookupTableGraphics(VectorGraphics target, LookupTable lookupTable) {
    super(target);
    this.lookupTable = lookupTable;
  }

  private Paint filter(Paint paint) {
    if (!(paint instanceof Color)) {
      return paint;
    }
    Color c = (Color) paint;
    // A one-component table is applied to all four bands. Otherwise at most the first four
    // components are used.
    int bands = lookupTable.getNumComponents() == 1 ? 4 : Math.min(4, lookupTable.getNumComponents());
    int[] pixel = new int[bands];
    int[] rgba = { c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() };
    // With fewer than four bands, the rest keep their values, e.g. a three-component table leaves
    // alpha unchanged.
    System.arraycopy(rgba, 0, pixel, 0, bands);
    lookupTable.lookupPixel(pixel, pixel);
    for (int i = 0; i < bands; i++) {
      // byte tables hand back signed values
      rgba[i] = pixel[i] & 0xFF;
    }
    return new Color(rgba[0], rgba[1], rgba[2], rgba[3]);
  }

  /**
   * Fill and outline are both filtered. Non-Color paints pass through as they are.
   */
  public void fillOutline(Shape shape, Paint fill, Paint outline, Stroke stroke) {
    super.fillOutline(shape, filter(fill), filter(outline), stroke);
  }

  public void drawGlyphs(GlyphVector glyphVector, float x, float y, Paint fill, Point2D off) {
    super.drawGlyphs(glyphVector, x, y, filter(fill), off);
  }

  public void drawImage(BaseImage image, AffineTransform xform, BufferedImageOp op) {
    // op runs before the table, so the table recolours the already filtered image.
    BufferedImage src = ImageOps.apply(image.getImage(), op);
    // the table covers alpha, so the image is brought to ARGB first
    BufferedImage argb = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = argb.createGraphics();
    g.drawImage(src, 0, 0, null);
    g.dispose();
    // A null destination makes LookupOp create a new image, leaving argb unchanged.
    BufferedImage result = new LookupOp(lookupTable, null).filter(argb, null);
    // op is null here, as it was already applied above.
    super.drawImage(new BufferedImageSource(result, true), xform, null);
  }
}
