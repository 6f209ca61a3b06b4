/*
 * Turns each VectorGraphics call into an opcode plus up to four arguments, which are handed to the
 * subclass's record method. Calls that change state first pass through to StatefulGraphics and
 * then record. Drawing, paintWith, marker and shape calls only record. Transforms are copied
 * before recording, so later changes by the caller don't alter the log.
 */
package com.quaridor.vector;

import com.quaridor.image.BaseImage;
import com.quaridor.util.IndexedValue;

import java.awt.Composite;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImageOp;

public abstract class RecordingGraphics extends StatefulGraphics implements MarkerSink, ShapeConsumer {

  // number of arguments an opcode carries
  protected static int opcodeArgCount(byte opcode) {
    switch (opcode) {
      case 0:
      case 8:
      case 9:
      case 10:
      case 12:
      case 19:
        return 0;
      case 1:
      case 2:
      case 3:
      case 14:
      case 18:
        return 1;
      case 4:
      case 7:
      case 17:
        return 4;
      case 5:
      case 16:
        return 3;
      case 11:
      case 13:
      case 15:
      case 20:
        return 2;
      default:
        throw new IllegalArgumentException("Unknown opcode " + opcode);
    }
  }

  protected abstract void record(byte opcode, Object a, Object b, Object c, Object d);

  public void setHint(RenderingHints.Key hintKey, Object hintValue) {
    // The superclass updates first, so a throw there ends the call before anything is recorded.
    super.setHint(hintKey, hintValue);
    record((byte) 11, hintKey, hintValue, null, null);
  }

  public void paintWith(Drawable drawable, Rectangle2D bounds) {
    record((byte) 13, drawable, bounds, null, null);
  }

  public void setTransform(AffineTransform transform) {
    super.setTransform(transform);
    // Records a copy, since the caller may keep changing the same AffineTransform object.
    record((byte) 1, new AffineTransform(transform), null, null, null);
  }

  public void setClip(Shape shape) {
    super.setClip(shape);
    record((byte) 2, shape, null, null, null);
  }

  public void setComposite(Composite composite) {
    super.setComposite(composite);
    record((byte) 3, composite, null, null, null);
  }

  public void fillOutline(Shape shape, Paint fill, Paint outline, Stroke stroke) {
    record((byte) 4, shape, fill, outline, stroke);
  }

  public void drawImage(BaseImage image, AffineTransform user_xform, BufferedImageOp op) {
    record((byte) 5, image, new AffineTransform(user_xform), op, null);
  }

  public void drawGlyphs(GlyphVector glyphVector, float x, float y, Paint fill, Point2D off) {
    // Packs both coordinates into one float array so the call fits the four slots.
    record((byte) 7, glyphVector, new float[] {x, y}, fill, off);
  }

  public void drawGlyphVectorWithPaint(GlyphVector glyphVector, float x, float y, Paint paint) {
    throw new IllegalStateException("should be impossible");
  }

  public void save() {
    super.save();
    record((byte) 8, null, null, null, null);
  }

  public void restore() {
    super.restore();
    record((byte) 9, null, null, null, null);
  }

  public void reset() {
    super.reset();
    record((byte) 10, null, null, null, null);
  }

  public void emit(Marker marker) {
    record((byte) 18, marker, null, null, null);
  }

  public void finish() {
    record((byte) 19, null, null, null, null);
  }

  public void accept(Shape shape, IndexedValue fillRule) {
    record((byte) 20, shape, fillRule, null, null);
  }
}
