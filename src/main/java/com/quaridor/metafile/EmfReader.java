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
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class EmfReader extends MetafileReader {

  public EmfReader(Metafile metafile) throws IOException {
    super(metafile.openStream(), 8192);
  }

  public void render(WmfRenderer r) throws IOException {
    long recordStart = 0;
    while (true) {
      ensureBuffered(8);
      int recordType = readInt();
      int recordSize = readInt();
      ensureBuffered(recordSize - 8);
      // dispatch on the EMF record type
      switch (recordType) {
        case 1:
        case 48:
        case 52:
        case 70:
          break;
        case 2:
          r.clipToRect(readBoundsRect(false));
          r.polyBezier(readPointArray(readInt(), false));
          break;
        case 3:
          r.clipToRect(readBoundsRect(false));
          r.polygon(readPointArray(readInt(), false));
          break;
        case 4:
          r.clipToRect(readBoundsRect(false));
          r.polyline(readPointArray(readInt(), false));
          break;
        case 5:
          r.clipToRect(readBoundsRect(false));
          r.polyBezierTo(readPointArray(readInt(), false));
          break;
        case 6:
          r.clipToRect(readBoundsRect(false));
          r.polylineTo(readPointArray(readInt(), false));
          break;
        case 7:
          r.clipToRect(readBoundsRect(false));
          r.polyPolylines(readPolyPolygon(false));
          break;
        case 8:
          r.clipToRect(readBoundsRect(false));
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
          r.drawPixelColor(readPoint(false), readColor());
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
          r.setBrushColor(readColor());
          break;
        case 26:
          r.setScaleExtent(readSize(false));
          break;
        case 27:
          r.moveTo(readPoint(false));
          break;
        case 28:
          r.setMetaRegion();
          break;
        case 29:
          r.frameRect(readBoundsRect(false));
          break;
        case 30:
          r.intersectClipRect(readBoundsRect(false));
          break;
        case 31:
          r.scaleWorld(readFraction(false), readFraction(false));
          break;
        case 32:
          r.scaleWorld32(readFraction(false), readFraction(false));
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
          r.drawColorRun(readInt(), readInt(), readPoint(false).x, readColor());
          break;
        case 39:
          r.fillTextBackground(readInt(), readInt(), readColor(), readInt());
          break;
        case 40:
          r.deleteObject(readInt());
          break;
        case 41:
          r.angleArc(readPoint(false), readInt(), readFloat(), readFloat());
          break;
        case 42:
          r.fillEllipseRect(readBoundsRect(false));
          break;
        case 43:
          r.fillRect(readBoundsRect(false));
          break;
        case 44:
          r.drawRoundRectSized(readBoundsRect(false), readSize(false));
          break;
        case 45:
        case 46:
        case 47:
          r.drawBitBltRect(polygonKind(recordType), readBoundsRect(false), readPoint(false), readPoint(false));
          break;
        case 49:
          r.setStockObject(readInt());
          break;
        default:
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
          r.clipToRect(readBoundsRect(false));
          r.fillPathRecord();
          break;
        case 63:
          r.clipToRect(readBoundsRect(false));
          r.strokeAndFill();
          break;
        case 64:
          r.clipToRect(readBoundsRect(false));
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
          r.clipToRect(readBoundsRect(false));
          r.drawImageWithTransform(readRectangle(false), readInt(), readPoint(false), readTransform(),
            readColor(),
            readImageAt(recordStart, readInt()));
          break;
        case 77:
          readStretchRecord(r, recordStart, recordType);
          break;
        case 81:
          readDrawBitmap(r, recordStart);
          break;
        case 82:
          r.drawTextStruct(readInt(), readLogFont(false, recordStart + recordSize));
          break;
        case 83:
          readDibBits(r, recordType);
          break;
        case 84:
          readDibBits(r, recordType);
          break;
        case 85:
          r.clipToRect(readBoundsRect(false));
          r.polyBezier(readPointArray(readInt(), true));
          break;
        case 86:
          r.clipToRect(readBoundsRect(false));
          r.polygon(readPointArray(readInt(), true));
          break;
        case 87:
          r.clipToRect(readBoundsRect(false));
          r.polyline(readPointArray(readInt(), true));
          break;
        case 88:
          r.clipToRect(readBoundsRect(false));
          r.polyBezierTo(readPointArray(readInt(), true));
          break;
        case 89:
          r.clipToRect(readBoundsRect(false));
          r.polylineTo(readPointArray(readInt(), true));
          break;
        case 90:
          r.clipToRect(readBoundsRect(false));
          r.polyPolylines(readPolyPolygon(true));
          break;
        case 91:
          r.clipToRect(readBoundsRect(false));
          r.polyPolygons(readPolyPolygon(true));
          break;
        case 93:
          r.drawMaskedImage(readInt(), readImageAt(recordStart, readInt()));
          break;
        case 94:
          r.drawIndexedImage(readInt(), readImageAt(recordStart, readInt()));
          break;
        case 95:
          readBitmapRecord(r, recordStart);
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
      seek(recordStart, false);
    }
  }

  private int polygonKind(int recordType) {
    if (recordType == 46) {
      return 1;
    }
    if (recordType == 47) {
      return 2;
    }
    return 0;
  }

  private void readClipRegion(WmfRenderer r) throws IOException {
    int rgnDataSize = readInt();
    int iMode = readInt();
    // the region data itself is skipped
    if (rgnDataSize > 0) {
      seek(rgnDataSize, true);
    }
    r.drawRegionRects(iMode, (Rectangle[]) null);
  }

  private void readStretchRecord(WmfRenderer r, long recordStart, int recordType) throws IOException {
    r.clipToRect(readBoundsRect(false));
    Rectangle destRect = readRectangle(false);
    int rasterOp = readInt();
    Point srcPoint = readPoint(false);
    AffineTransform xform = readTransform();
    Color bkColor = readColor();
    readInt();
    long offsetBmi = readBitmapOffset(recordStart);
    Dimension srcExt = readSize(false);
    BufferedImage image = readImage(offsetBmi);
    if (recordType == 77) {
      r.drawScaledImage(destRect, rasterOp, srcPoint, xform, bkColor, image, srcExt);
    }
    else {
      r.drawScaledImageBlended(destRect, rasterOp, srcPoint, xform, bkColor, image, srcExt);
    }
  }

  private void readDrawBitmap(WmfRenderer r, long recordStart) throws IOException {
    r.clipToRect(readBoundsRect(false));
    Point source = readPoint(false);
    Rectangle dest = readRectangle(false);
    long offsetBmi = readBitmapOffset(recordStart);
    readInt();
    int usage = readInt();
    Dimension srcExt = readSize(false);
    BufferedImage image = readImage(offsetBmi);
    r.drawTiledImage(source, dest, image, usage, srcExt);
  }

  private void readBitmapRecord(WmfRenderer r, long recordStart) throws IOException {
    int rasterOp = readInt();
    long offsetBmi = readBitmapOffset(recordStart);
    int source_x = readInt();
    int source_y = readInt();
    int transparentColorIndex = readInt();
    Color transparentColor = readColor();
    int numColors = readInt();
    int[] colorTable = readIntArray(readInt(), false);
    r.drawBitmapTransform(rasterOp, readImage(offsetBmi), source_x, source_y,
      transparentColorIndex, transparentColor, numColors, colorTable);
  }

  private long readBitmapOffset(long recordStart) {
    int offsetBmi = readInt();
    int cbBmi = readInt();
    int offsetBits = readInt();
    int cbBits = readInt();
    if (cbBits == 0) {
      return -1;
    }
    else {
      Assert.assertEquals(offsetBmi + cbBmi, offsetBits);
      return recordStart + offsetBmi;
    }
  }

  private BufferedImage readImageAt(long recordStart, int sourceType) throws IOException {
    long offsetBits = readBitmapOffset(recordStart);
    return readImage(offsetBits);
  }

  private BufferedImage readImage(long offsetBits) throws IOException {
    if (offsetBits < 0) {
      return null;
    }
    seek(offsetBits, false);
    return new BmpReader(this, false).getImage();
  }

  private void readDibBits(WmfRenderer r, int recordType) throws IOException {
    long recordStart = getPosition() - 8;
    r.clipToRect(readBoundsRect(false));
    int readRasterOperation = readInt();
    float xSrc = readFloat();
    float ySrc = readFloat();
    Point dest = readPoint(false);
    int cbBits = readInt();
    int offsetBits = readInt();
    int usage = readInt();
    Rectangle srcRect = readBoundsRect(false);
    int offMasks = readInt();
    int[] colorMask = null;
    seek(recordStart + offsetBits, false);
    boolean isPaletteIndex = recordType == 84;
    byte[] colorAndMask = new byte[isPaletteIndex ? 2 * cbBits : cbBits];
    IoUtils.readFully(this, colorAndMask);
    if (offMasks != 0) {
      seek(recordStart + offMasks, false);
      colorMask = readIntArray(cbBits, false);
    }
    r.drawBitmapWithMask(readRasterOperation, xSrc, ySrc, dest, colorAndMask, isPaletteIndex, usage, srcRect, colorMask);
  }

  private int[][] readPolyPolygon(boolean sixteenBit) {
    int numPolys = readInt();
    int numPoints = readInt();
    new GeneralPath(GeneralPath.WIND_EVEN_ODD, numPoints);
    int[] aPoly = readIntArray(numPolys, false);
    int[][] aPts = new int[numPolys][];
    for (int i = 0; i < aPoly.length; i++) {
      aPts[i] = readPointArray(aPoly[i], sixteenBit);
    }
    return aPts;
  }

}
