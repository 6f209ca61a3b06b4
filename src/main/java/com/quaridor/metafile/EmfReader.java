/*
 * Parses an EMF record stream and replays each record as a call on a WmfRenderer. Each pass reads
 * the 8-byte type and size, buffers the rest of the record so the inherited readers can index the
 * buffer directly, and dispatches on the type, reading fields in file order. It then seeks to the
 * next record's start, which skips any unread fields. Embedded bitmaps are found through offsets
 * relative to the record start and are read last, because seeking only moves forward. Rendering
 * stops after the record that triggers endRecording.
 */
package com.quaridor.metafile;

import com.quaridor.image.BmpReader;
import com.quaridor.io.IoUtils;
import com.quaridor.util.Assert;
import com.quaridor.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class EmfReader extends MetafileReader {

  public EmfReader(Metafile metafile) throws IOException {
    // 8192 is the starting buffer size, and ensureBuffered enlarges the buffer when a record needs
    // more.
    super(metafile.openStream(), 8192);
  }

  public void render(WmfRenderer r) throws IOException {
    // Absolute offset of the current record, assuming the stream starts at the first record.
    // Bitmap offsets and the end-of-record seek are computed from it.
    long recordStart = 0;
    while (true) {
      ensureBuffered(8);
      int recordType = readInt();
      int recordSize = readInt();
      // The record size includes the 8 header bytes already consumed, so only the remainder has to
      // be buffered.
      ensureBuffered(recordSize - 8);
      // dispatch on the EMF record type
      switch (recordType) {
        // These types read nothing; the seek after the switch moves past their contents.
        case 1:
        case 48:
        case 52:
        case 70:
          break;
        case 2:
          r.setRecordBounds(readBoundsRect(false));
          // The point count is read before the points. Java evaluates arguments left to right, so
          // each call's reads follow file order.
          r.polyBezier(readPointArray(readInt(), false));
          break;
        case 3:
          r.setRecordBounds(readBoundsRect(false));
          r.polygon(readPointArray(readInt(), false));
          break;
        case 4:
          r.setRecordBounds(readBoundsRect(false));
          r.polyline(readPointArray(readInt(), false));
          break;
        case 5:
          r.setRecordBounds(readBoundsRect(false));
          r.polyBezierTo(readPointArray(readInt(), false));
          break;
        case 6:
          r.setRecordBounds(readBoundsRect(false));
          r.polylineTo(readPointArray(readInt(), false));
          break;
        case 7:
          r.setRecordBounds(readBoundsRect(false));
          r.polyPolylines(readPolyPolygon(false));
          break;
        case 8:
          r.setRecordBounds(readBoundsRect(false));
          r.polyPolygons(readPolyPolygon(false));
          break;
        case 9:
          r.setWindowExtent(readSize(false));
          break;
        case 10:
          r.setWindowOrigin(readPoint(false));
          break;
        case 11:
          r.setViewportExtent(readSize(false));
          break;
        case 12:
          r.setViewportOrigin(readPoint(false));
          break;
        case 13:
          r.setBrushOrigin(readPoint(false));
          break;
        case 14:
          r.endRecording();
          return;
        case 15:
          r.setPixel(readPoint(false), readColor());
          break;
        case 17:
          r.setMapMode(readInt());
          break;
        case 18:
          r.setBkMode(readInt());
          break;
        case 19:
          r.setPolyFillMode(readInt());
          break;
        case 20:
          r.setRop2(readInt());
          break;
        case 21:
          r.setStretchMode(readInt());
          break;
        case 22:
          r.setTextAlign(readInt());
          break;
        case 24:
          r.setTextColor(readColor());
          break;
        case 25:
          r.setBkColor(readColor());
          break;
        case 26:
          r.offsetClipRgn(readSize(false));
          break;
        case 27:
          r.moveTo(readPoint(false));
          break;
        case 28:
          r.setMetaRegion();
          break;
        case 29:
          r.excludeClipRect(readBoundsRect(false));
          break;
        case 30:
          r.intersectClipRect(readBoundsRect(false));
          break;
        case 31:
          // Two fractions are read in sequence: the first is the horizontal factor and the second
          // the vertical one.
          r.scaleViewportExtent(readFraction(false), readFraction(false));
          break;
        case 32:
          r.scaleWindowExtent(readFraction(false), readFraction(false));
          break;
        case 33:
          r.saveDc();
          break;
        case 34:
          r.restoreDcTo(readInt());
          break;
        case 35:
          r.setWorldTransform(readTransform());
          break;
        case 36:
          r.modifyWorldTransform(readTransform(), readInt());
          break;
        case 37:
          r.selectObject(readInt());
          break;
        case 38:
          // Reads the index and style, then a point whose x is used as the width (its y is
          // consumed and dropped), then the color.
          r.createPen(readInt(), readInt(), readPoint(false).x, readColor());
          break;
        case 39:
          r.createBrush(readInt(), readInt(), readColor(), readInt());
          break;
        case 40:
          r.deleteObject(readInt());
          break;
        case 41:
          r.angleArc(readPoint(false), readInt(), readFloat(), readFloat());
          break;
        case 42:
          r.ellipse(readBoundsRect(false));
          break;
        case 43:
          r.rectangle(readBoundsRect(false));
          break;
        case 44:
          r.roundRect(readBoundsRect(false), readSize(false));
          break;
        case 45:
        case 46:
        case 47:
          // arcKind maps 45 to 0, 46 to 1 and 47 to 2. It is evaluated before the field reads, so
          // it consumes no bytes.
          r.arc(arcKind(recordType), readBoundsRect(false), readPoint(false), readPoint(false));
          break;
        case 49:
          r.createPlaceholderObject(readInt());
          break;
        default:
          // Unknown types only log when debugging is on; the seek at the loop end still skips the
          // record.
          if (Debug.enabled) System.err.println("Unhandled EMF record " + recordType);
          break;
        case 53:
          r.floodFill(readPoint(false), readColor(), readInt());
          break;
        case 54:
          r.lineToPoint(readPoint(false));
          break;
        case 55:
          r.arcTo(readBoundsRect(false), readPoint(false), readPoint(false));
          break;
        case 57:
          r.setArcDirection(readInt());
          break;
        case 58:
          r.setMiterLimit(readFloat());
          break;
        case 59:
          r.beginPathRecord();
          break;
        case 60:
          r.endPathRecord();
          break;
        case 61:
          r.closeFigure();
          break;
        case 62:
          r.setRecordBounds(readBoundsRect(false));
          r.fillPathRecord();
          break;
        case 63:
          r.setRecordBounds(readBoundsRect(false));
          r.strokeAndFill();
          break;
        case 64:
          r.setRecordBounds(readBoundsRect(false));
          r.strokePathRecord();
          break;
        case 65:
          r.flattenPath();
          break;
        case 66:
          r.widenPath();
          break;
        case 67:
          r.selectClipPath(readInt());
          break;
        case 68:
          r.abortPath();
          break;
        case 75:
          readClipRegion(r);
          break;
        case 76:
          r.setRecordBounds(readBoundsRect(false));
          // The fields before the bitmap are read in order, then the source-type int and the four
          // offset fields. readImageAt seeks forward to the bitmap, which is why it comes last.
          r.bitBlt(readRectangle(false), readInt(), readPoint(false), readTransform(),
            readColor(),
            readImageAt(recordStart, readInt()));
          break;
        case 77:
          readStretchRecord(r, recordStart, recordType);
          break;
        case 81:
          readStretchDibBits(r, recordStart);
          break;
        case 82:
          // Passes the record's end offset so the font reader knows where this record's data
          // stops.
          r.createFont(readInt(), readLogFont(false, recordStart + recordSize));
          break;
        case 83:
          readExtTextOut(r, recordType);
          break;
        case 84:
          readExtTextOut(r, recordType);
          break;
        case 85:
          r.setRecordBounds(readBoundsRect(false));
          // Same calls as types 2 to 8, but with true passed as the second argument (the flag
          // readPolyPolygon names sixteenBit).
          r.polyBezier(readPointArray(readInt(), true));
          break;
        case 86:
          r.setRecordBounds(readBoundsRect(false));
          r.polygon(readPointArray(readInt(), true));
          break;
        case 87:
          r.setRecordBounds(readBoundsRect(false));
          r.polyline(readPointArray(readInt(), true));
          break;
        case 88:
          r.setRecordBounds(readBoundsRect(false));
          r.polyBezierTo(readPointArray(readInt(), true));
          break;
        case 89:
          r.setRecordBounds(readBoundsRect(false));
          r.polylineTo(readPointArray(readInt(), true));
          break;
        case 90:
          r.setRecordBounds(readBoundsRect(false));
          r.polyPolylines(readPolyPolygon(true));
          break;
        case 91:
          r.setRecordBounds(readBoundsRect(false));
          r.polyPolygons(readPolyPolygon(true));
          break;
        case 93:
          r.createPatternBrush(readInt(), readImageAt(recordStart, readInt()));
          break;
        case 94:
          r.createDibPatternBrush(readInt(), readImageAt(recordStart, readInt()));
          break;
        case 95:
          readExtCreatePen(r, recordStart);
          break;
        case 98:
          r.setIcmMode(readInt());
          break;
        case 115:
          r.setLayout(readInt());
          break;
        case 116:
          readStretchRecord(r, recordStart, recordType);
          break;
      }
      recordStart += recordSize;
      // An absolute seek to the next record. It throws IOException if the record's own reads, such
      // as a bitmap, went past the declared size.
      seek(recordStart, false);
    }
  }

  private int arcKind(int recordType) {
    if (recordType == 46) {
      return 1;
    }
    if (recordType == 47) {
      return 2;
    }
    return 0;
  }

  /**
   * Reads the region's byte size and mode, skips the region bytes, and hands the renderer a null
   * region with the mode.
   */
  private void readClipRegion(WmfRenderer r) throws IOException {
    int rgnDataSize = readInt();
    int iMode = readInt();
    // the region data itself is skipped
    if (rgnDataSize > 0) {
      seek(rgnDataSize, true);
    }
    r.selectClipRegion(iMode, null);
  }

  private void readStretchRecord(WmfRenderer r, long recordStart, int recordType) throws IOException {
    r.setRecordBounds(readBoundsRect(false));
    Rectangle destRect = readRectangle(false);
    int rasterOp = readInt();
    Point srcPoint = readPoint(false);
    AffineTransform xform = readTransform();
    Color bkColor = readColor();
    // The field between the background color and the bitmap offsets is consumed and dropped.
    readInt();
    long offsetBmi = readBitmapOffset(recordStart);
    // The source extent must be read before readImage, whose forward seek moves past the remaining
    // fields.
    Dimension srcExt = readSize(false);
    BufferedImage image = readImage(offsetBmi);
    if (recordType == 77) {
      // Type 77 goes to stretchBlt and every other caller (type 116) to transparentBlt, with
      // identical arguments.
      r.stretchBlt(destRect, rasterOp, srcPoint, xform, bkColor, image, srcExt);
    }
    else {
      r.transparentBlt(destRect, rasterOp, srcPoint, xform, bkColor, image, srcExt);
    }
  }

  private void readStretchDibBits(WmfRenderer r, long recordStart) throws IOException {
    r.setRecordBounds(readBoundsRect(false));
    Point dest = readPoint(false);
    Rectangle source = readRectangle(false);
    long offsetBmi = readBitmapOffset(recordStart);
    // Discards the field after the bitmap offsets; the next int is the raster operation.
    readInt();
    int rop = readInt();
    Dimension destExt = readSize(false);
    BufferedImage image = readImage(offsetBmi);
    r.stretchDibBits(dest, source, image, rop, destExt);
  }

  private void readExtCreatePen(WmfRenderer r, long recordStart) throws IOException {
    int index = readInt();
    long offsetBmi = readBitmapOffset(recordStart);
    int penStyle = readInt();
    int width = readInt();
    int brushStyle = readInt();
    Color color = readColor();
    int hatch = readInt();
    // The style entry count precedes the entries, and they are read before the image seek.
    int[] styleEntries = readIntArray(readInt(), false);
    r.createExtPen(index, readImage(offsetBmi), penStyle, width,
      brushStyle, color, hatch, styleEntries);
  }

  /**
   * Consumes four ints: the header offset and size, then the bits offset and size. Zero bits
   * returns -1, meaning no bitmap.
   */
  private long readBitmapOffset(long recordStart) {
    int offsetBmi = readInt();
    int cbBmi = readInt();
    int offsetBits = readInt();
    int cbBits = readInt();
    if (cbBits == 0) {
      return -1;
    }
    else {
      // Requires the pixel bits to follow the bitmap header directly. The returned absolute header
      // offset is, for example, 1000 + 100 = 1100 when the record starts at 1000.
      Assert.assertEquals(offsetBmi + cbBmi, offsetBits);
      return recordStart + offsetBmi;
    }
  }

  private BufferedImage readImageAt(long recordStart, int sourceType) throws IOException {
    long offsetBits = readBitmapOffset(recordStart);
    return readImage(offsetBits);
  }

  private BufferedImage readImage(long offsetBits) throws IOException {
    // A negative offset, from a zero bits size, yields a null image and no seek.
    if (offsetBits < 0) {
      return null;
    }
    // Moves forward to the bitmap header, after which BmpReader reads from this stream.
    seek(offsetBits, false);
    return new BmpReader(this, false).getImage();
  }

  private void readExtTextOut(WmfRenderer r, int recordType) throws IOException {
    // The record's type and size (8 bytes) are already consumed, so subtracting 8 recovers the
    // start that the string and dx offsets are relative to.
    long recordStart = getPosition() - 8;
    r.setRecordBounds(readBoundsRect(false));
    int graphicsMode = readInt();
    float xScale = readFloat();
    float yScale = readFloat();
    Point reference = readPoint(false);
    int charCount = readInt();
    int offString = readInt();
    int options = readInt();
    Rectangle clipRect = readBoundsRect(false);
    int offDx = readInt();
    int[] dx = null;
    seek(recordStart + offString, false);
    boolean wide = recordType == 84;
    // Type 84 stores two bytes per character: 5 characters need 10 bytes, while other types use 5.
    byte[] chars = new byte[wide ? 2 * charCount : charCount];
    IoUtils.readFully(this, chars);
    // A zero dx offset leaves dx null. Otherwise one int per character is read, which requires the
    // dx array to lie after the string, since seeks only go forward.
    if (offDx != 0) {
      seek(recordStart + offDx, false);
      dx = readIntArray(charCount, false);
    }
    r.extTextOut(graphicsMode, xScale, yScale, reference, chars, wide, options, clipRect, dx);
  }

  private int[][] readPolyPolygon(boolean sixteenBit) {
    // Reads the polygon count and the total point count, then one point count per polygon. The
    // polygons' points follow in the same order.
    int numPolys = readInt();
    int numPoints = readInt();
    int[] aPoly = readIntArray(numPolys, false);
    int[][] aPts = new int[numPolys][];
    for (int i = 0; i < aPoly.length; i++) {
      aPts[i] = readPointArray(aPoly[i], sixteenBit);
    }
    return aPts;
  }

}
