/*
 * Joins several strings, each with its own font, into one numbering of glyphs spread across
 * GlyphVectors. glyphStarts holds running totals of glyph counts, so findRun maps a glyph number
 * to its run, and subtracting that run's start gives the index inside it. Outlines and logical
 * bounds shift each run right by the logical widths of the runs before it, placing the runs side
 * by side.
 */
package com.quaridor.office.render;

import com.quaridor.util.Assert;
import com.quaridor.vector.ShapeUtils;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

class GlyphRun {

  private GlyphVector[] glyphs;
  private int[] glyphStarts;

  public GlyphRun(List strings, List fonts, FontRenderContext frc) {
    Assert.assertEquals(strings.size(), fonts.size());
    final int runCount = strings.size();
    this.glyphs = new GlyphVector[runCount];
    // One more entry than runs; runs of 3 and 5 glyphs give {0, 3, 8}, so glyph 4 is index 1 of
    // run 1.
    this.glyphStarts = new int[runCount + 1];
    for (int i = 0; i < runCount; i++) {
      this.glyphs[i] = ((Font)fonts.get(i)).
        createGlyphVector(frc, (String)strings.get(i));
      final int glyphCount = glyphs[i].getNumGlyphs();
      glyphStarts[i + 1] = (glyphStarts[i] + glyphCount);
    }
  }

  /**
   * Returns the first run whose end is past glyphNum, or -1 past the last glyph; callers use the
   * result directly as an array index.
   */
  private int findRun(int glyphNum) {
    for (int i = 1; i < glyphStarts.length; i++) {
      if (glyphNum < glyphStarts[i]) {
        return (i - 1);
      }
    }
    return (-1); // too big
  }

  public int glyphCount() {
    return (glyphStarts[glyphStarts.length - 1]);
  }

  /**
   * Writes the x and y of glyph i at indexes 2i and 2i+1, as positions within that glyph's own
   * vector.
   */
  public float[] glyphPositions(int startGlyph, int count, float[] float2s) {
    if (float2s == null) {
      float2s = new float[count * 2];
    }
    final float[] tmp = new float[2];
    for (int i = startGlyph; i < count; i++) {
      int gvIndex = findRun(i);
      glyphs[gvIndex].getGlyphPositions(i - glyphStarts[gvIndex], 1, tmp);
      float2s[i * 2] = tmp[0];
      float2s[i * 2 + 1] = tmp[1];
    }
    return (float2s);
  }

  public Shape getGlyphBounds(int glyphNum) {
    final int gvIndex = findRun(glyphNum);
    return (glyphs[gvIndex].getGlyphVisualBounds(
      glyphNum - glyphStarts[gvIndex]));
  }

  public void placeGlyph(int glyphNum, Point2D pos) {
    final int gvIndex = findRun(glyphNum);
    glyphs[gvIndex].setGlyphPosition(glyphNum - glyphStarts[gvIndex], pos);
  }

  public void transformGlyph(int glyphNum, AffineTransform xf) {
    final int gvIndex = findRun(glyphNum);
    glyphs[gvIndex].setGlyphTransform(
      glyphNum - glyphStarts[gvIndex], xf);
  }

  /**
   * With runs 30 and 20 units wide, a glyph in run 2 is shifted 50 units right.
   */
  public Shape glyphOutline(int glyphNum) {
    final int gvIndex = findRun(glyphNum);
    float xOffset = 0;
    for (int i = 0; i < gvIndex; i++) {
      xOffset += glyphs[i].getLogicalBounds().getWidth();
    }
    Shape rv = glyphs[gvIndex].getGlyphOutline(
      glyphNum - glyphStarts[gvIndex]);
    return (xOffset == 0) ? rv : AffineTransform.getTranslateInstance(
      xOffset, 0).createTransformedShape(rv);
  }

  /**
   * Unions each vector's visual bounds without the run offsets, and needs at least one run.
   */
  public Rectangle2D visualBounds() {
    Rectangle2D r = glyphs[0].getVisualBounds();
    for (int i = 1; i < glyphs.length; i++) {
      Rectangle2D.union(r, glyphs[i].getVisualBounds(), r);
    }
    return (r);
  }

  /**
   * Each run's logical box is moved right by the widths before it, then all are unioned.
   */
  public Rectangle2D logicalBounds() {
    float xOffset = 0;
    final List areas = new ArrayList();
    for (int i = 0; i < glyphs.length; i++) {
      Rectangle2D r = glyphs[i].getLogicalBounds();
      r.setRect(r.getX() + xOffset, r.getY(), r.getWidth(), r.getHeight());
      areas.add(r);
      xOffset += r.getWidth();
    }
    return (ShapeUtils.unionBounds(areas));
  }

  /**
   * The tallest visual height of any run, or 0 with no runs.
   */
  public double visualHeight() {
    double rv = 0;
    for (int i = 0; i < glyphs.length; i++) {
      rv = Math.max(rv, glyphs[i].getVisualBounds().getHeight());
    }
    return (rv);
  }
}
