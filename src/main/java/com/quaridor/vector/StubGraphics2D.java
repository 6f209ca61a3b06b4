/*
 * Gives each Graphics2D method listed here a body that throws AbstractMethodError, so a subclass
 * compiles while overriding only the calls it supports, and any other call fails at run time. Each
 * body builds the error through one helper and throws it. Because the thrown type is an Error, a
 * catch of Exception around a drawing call does not stop it.
 */
package com.quaridor.vector;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Utility class that provides dummy implementations of all of the
 * abstract methods in <code>Graphics2D</code>; each one throws an
 * <code>AbstractMethodError</code>.
 */
public abstract class StubGraphics2D extends Graphics2D {
  /**
   * Returns the error instead of throwing it so each caller can write throw unsupported(); the
   * compiler then sees methods with a return type end in a throw and needs no dummy return value.
   */
  private Error unsupported() {
    return new AbstractMethodError("implement me");
  }

  /**
   * Adding hints throws even where setRenderingHint is overridden, since this method does not call
   * it.
   */
  public void addRenderingHints(Map arg0) {
    throw unsupported();
  }

  public void clearRect(int arg0, int arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void clipRect(int arg0, int arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void clip(Shape arg0) {
    throw unsupported();
  }

  public void copyArea(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    throw unsupported();
  }

  /**
   * Graphics.create(int, int, int, int) is built on create() in the standard library, so it fails
   * here as well unless create() is overridden.
   */
  public Graphics create() {
    throw unsupported();
  }

  public void dispose() {
    throw unsupported();
  }

  /**
   * The integer draw methods of SimpleGraphics2D all end in this call, so they throw until a
   * further subclass implements draw(Shape).
   */
  public void draw(Shape arg0) {
    throw unsupported();
  }

  public void drawRenderableImage(RenderableImage arg0, AffineTransform arg1) {
    throw unsupported();
  }

  public void drawRenderedImage(RenderedImage arg0, AffineTransform arg1) {
    throw unsupported();
  }

  public void drawArc(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    throw unsupported();
  }

  public void drawLine(int arg0, int arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void drawOval(int arg0, int arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void drawPolygon(int[] arg0, int[] arg1, int arg2) {
    throw unsupported();
  }

  public void drawPolyline(int[] arg0, int[] arg1, int arg2) {
    throw unsupported();
  }

  public void drawRoundRect(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    throw unsupported();
  }

  public void drawGlyphVector(GlyphVector arg0, float arg1, float arg2) {
    throw unsupported();
  }

  /**
   * No drawImage overload ever produces its boolean result, because every body throws before
   * returning.
   */
  public boolean drawImage(Image arg0, int arg1, int arg2, Color arg3, ImageObserver arg4) {
    throw unsupported();
  }

  public boolean drawImage(Image arg0, int arg1, int arg2, ImageObserver arg3) {
    throw unsupported();
  }

  public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, Color arg5, ImageObserver arg6) {
    throw unsupported();
  }

  public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, ImageObserver arg5) {
    throw unsupported();
  }

  public boolean drawImage(
    Image arg0,
    int arg1,
    int arg2,
    int arg3,
    int arg4,
    int arg5,
    int arg6,
    int arg7,
    int arg8,
    Color arg9,
    ImageObserver arg10) {
    throw unsupported();
  }

  public boolean drawImage(
    Image arg0,
    int arg1,
    int arg2,
    int arg3,
    int arg4,
    int arg5,
    int arg6,
    int arg7,
    int arg8,
    ImageObserver arg9) {
    throw unsupported();
  }

  public boolean drawImage(Image arg0, AffineTransform arg1, ImageObserver arg2) {
    throw unsupported();
  }

  public void drawImage(BufferedImage arg0, BufferedImageOp arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void drawString(AttributedCharacterIterator arg0, float arg1, float arg2) {
    throw unsupported();
  }

  public void drawString(AttributedCharacterIterator arg0, int arg1, int arg2) {
    throw unsupported();
  }

  /**
   * SimpleGraphics2D forwards drawString(String, int, int) here, so text output throws until this
   * float form is overridden.
   */
  public void drawString(String arg0, float arg1, float arg2) {
    throw unsupported();
  }

  public void drawString(String arg0, int arg1, int arg2) {
    throw unsupported();
  }

  /**
   * fillArc, fillOval, fillPolygon, fillRect and fillRoundRect in SimpleGraphics2D forward here,
   * so fills throw until fill(Shape) is overridden.
   */
  public void fill(Shape arg0) {
    throw unsupported();
  }

  public void fillArc(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    throw unsupported();
  }

  public void fillOval(int arg0, int arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void fillPolygon(int[] arg0, int[] arg1, int arg2) {
    throw unsupported();
  }

  public void fillRect(int arg0, int arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void fillRoundRect(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    throw unsupported();
  }

  public Color getBackground() {
    throw unsupported();
  }

  public Shape getClip() {
    throw unsupported();
  }

  public Rectangle getClipBounds() {
    throw unsupported();
  }

  public Color getColor() {
    throw unsupported();
  }

  public Composite getComposite() {
    throw unsupported();
  }

  public GraphicsConfiguration getDeviceConfiguration() {
    throw unsupported();
  }

  public Font getFont() {
    throw unsupported();
  }

  /**
   * Graphics.getFontMetrics() with no argument calls this overload with getFont(), so it fails too
   * unless this one is overridden.
   */
  public FontMetrics getFontMetrics(Font arg0) {
    throw unsupported();
  }

  public FontRenderContext getFontRenderContext() {
    throw unsupported();
  }

  public Paint getPaint() {
    throw unsupported();
  }

  public Object getRenderingHint(RenderingHints.Key arg0) {
    throw unsupported();
  }

  public RenderingHints getRenderingHints() {
    throw unsupported();
  }

  public Stroke getStroke() {
    throw unsupported();
  }

  public AffineTransform getTransform() {
    throw unsupported();
  }

  public boolean hit(Rectangle arg0, Shape arg1, boolean arg2) {
    throw unsupported();
  }

  /**
   * SimpleGraphics2D overrides transform and translate(double, double) but not rotate, scale or
   * shear, so these still throw there.
   */
  public void rotate(double arg0) {
    throw unsupported();
  }

  public void rotate(double arg0, double arg1, double arg2) {
    throw unsupported();
  }

  public void scale(double arg0, double arg1) {
    throw unsupported();
  }

  public void setBackground(Color arg0) {
    throw unsupported();
  }

  /**
   * This integer form is separate from setClip(Shape), so overriding the Shape form alone does not
   * make this one work.
   */
  public void setClip(int arg0, int arg1, int arg2, int arg3) {
    throw unsupported();
  }

  public void setClip(Shape arg0) {
    throw unsupported();
  }

  public void setColor(Color arg0) {
    throw unsupported();
  }

  public void setComposite(Composite arg0) {
    throw unsupported();
  }

  public void setFont(Font arg0) {
    throw unsupported();
  }

  public void setPaint(Paint arg0) {
    throw unsupported();
  }

  public void setPaintMode() {
    throw unsupported();
  }

  /**
   * SimpleGraphics2D.setRenderingHints calls this once per entry, so it throws on the first entry
   * of a non-empty map until this is overridden.
   */
  public void setRenderingHint(RenderingHints.Key arg0, Object arg1) {
    throw unsupported();
  }

  public void setRenderingHints(Map arg0) {
    throw unsupported();
  }

  public void setStroke(Stroke arg0) {
    throw unsupported();
  }

  public void setTransform(AffineTransform arg0) {
    throw unsupported();
  }

  public void setXORMode(Color arg0) {
    throw unsupported();
  }

  public void shear(double arg0, double arg1) {
    throw unsupported();
  }

  /**
   * SimpleGraphics2D overrides this and sends translate(double, double) through it.
   */
  public void transform(AffineTransform arg0) {
    throw unsupported();
  }

  public void translate(double arg0, double arg1) {
    throw unsupported();
  }

  /**
   * SimpleGraphics2D overrides the double form of translate but not this integer form, so
   * translate(int, int) still throws there.
   */
  public void translate(int arg0, int arg1) {
    throw unsupported();
  }
}
