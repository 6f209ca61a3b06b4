/*
 * Callback interface that receives one call per metafile drawing or state record. WmfReader drives
 * it, and Metafile.render also hands it to EmfReader for EMF versions. The implementation holds
 * the drawing state: selected objects, saved DCs, window and viewport mapping, and clipping.
 * selectObject and deleteObject take an object index, while WmfReader calls the create methods
 * with index -1.
 */
package com.quaridor.metafile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public interface WmfRenderer
{
	void setRecordBounds(Rectangle bounds);
	
	void offsetViewportOrigin(Dimension offset);
	void arc(int kind, Rectangle bounds, Point start, Point end);
	/**
	 * From WmfReader, graphicsMode and both scales are 1 and wide is false. dx is null when the
	 * record has no spacing array.
	 */
	void extTextOut(int graphicsMode, float xScale, float yScale, Point reference, byte[] chars, boolean wide, int options, Rectangle clipRect, int[] dx);
	void createExtPen(int index, BufferedImage image, int style, int width, int brushStyle, Color color, int hatch, int[] styleEntries);
	void endRecording();
	/**
	 * From WmfReader, width is the first short after the style.
	 */
	void createPen(int index, int style, int width, Color color);

	void offsetWindowOrigin(Dimension offset);
	void createDibPatternBrush(int index, BufferedImage image);
	void createPatternBrush(int index, BufferedImage image);
	/**
	 * From WmfReader, srcTransform and bkColor are null, and image is null when the record carries
	 * no bitmap.
	 */
	void bitBlt(Rectangle destRect, int rop, Point srcPoint, AffineTransform srcTransform, Color bkColor, BufferedImage image);
	void selectClipRegion(int mode, Rectangle[] rectangles);
	void stretchBlt(Rectangle destRect, int rop, Point srcPoint, AffineTransform srcTransform, Color bkColor, BufferedImage image, Dimension srcSize);
	void transparentBlt(Rectangle destRect, int rop, Point srcPoint, AffineTransform srcTransform, Color bkColor, BufferedImage image, Dimension srcSize);
	void stretchDibBits(Point destPoint, Rectangle srcRect, BufferedImage image, int rop, Dimension destSize);
	void textOut(Point point, byte[] chars);

	void setPixel(Point point, Color color);
	void patBlt(Rectangle rect, int rop);
	void intersectClipRect(Rectangle rect);
	void roundRect(Rectangle bounds, Dimension cornerSize);

	void abortPath();
	void angleArc(Point center, int radius, float startAngle, float sweepAngle);
	void arcTo(Rectangle bounds, Point start, Point end);
	void beginPathRecord();
	void closeFigure();
	void deleteObject(int objectIndex);
	void createFont(int index, LogFont font);
	void endPathRecord();
	void ellipse(Rectangle bounds);
	void fillPathRecord();
	void rectangle(Rectangle rect);
	void createBrush(int index, int style, Color color, int hatch);
	void flattenPath();
	/**
	 * flags is 0 for META_FLOODFILL and the stored fill type for META_EXTFLOODFILL.
	 */
	void floodFill(Point point, Color color, int flags);
	void excludeClipRect(Rectangle rect);
	void lineToPoint(Point point);
	void moveTo(Point point);

	/**
	 * points holds x, y pairs flattened into one int array, in the form readPointArray returns.
	 */
	void polygon(int[] points);
	void polyline(int[] points);
	void polyBezier(int[] points);
	void polyBezierTo(int[] points);
	/**
	 * Each inner array is one polygon in the same flattened x, y form.
	 */
	void polyPolygons(int[][] polygonArray);
	void polylineTo(int[] points);
	void polyPolylines(int[][] polylineArray);

	void modifyWorldTransform(AffineTransform tx, int operation);
	void restoreDcTo(int savedDc);
	void saveDc();
	void scaleViewportExtent(double xScale, double yScale);
	/**
	 * WmfReader passes the first fraction in the record as yScale and the second as xScale.
	 */
	void scaleWindowExtent(double xScale, double yScale);
	void selectClipPath(int mode);
	void selectObject(int objectIndex);
	void setArcDirection(int direction);
	void setBkMode(int opacity);
	void setBkColor(Color color);
	void setBrushOrigin(Point origin);

	void setIcmMode(int mode);
	void setLayout(int layout);
	void setMapMode(int unit);
	void setMetaRegion();
	void setMiterLimit(float limit);
	void setPolyFillMode(int mode);
	void setRop2(int rop2);
	void offsetClipRgn(Dimension offset);
	/**
	 * WmfReader calls this for palette and region records that it does not parse, always with
	 * index -1.
	 */
	void createPlaceholderObject(int index);
	void setStretchMode(int mode);
	void setTextAlign(int align);
	void setTextColor(Color color);
	void setViewportExtent(Dimension size);
	void setViewportOrigin(Point point);
	void setWindowExtent(Dimension size);
	void setWindowOrigin(Point point);
	void setWorldTransform(AffineTransform tx);
	void strokeAndFill();
	void strokePathRecord();
	void widenPath();
}
