package com.quaridor.metafile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public interface WmfRenderer
{
	void clipToRect(Rectangle pathBounds);
	
	void drawArcSize(Dimension cornerSize);
	void drawBitBltRect(int op, Rectangle imageBounds, Point srcPoint, Point destPoint);
	void drawBitmapWithMask(int unknown1, float highQuality, float checksum, Point targetOffset, byte[] bits, boolean arePixels, int xBaseline, Rectangle maskBounds, int[] indexList);
	void drawBitmapTransform(int slicerY, BufferedImage image, int drawHeight, int drawWidth, int count, Color brushColor, int xBaseline, int[] indexList);
	void endRecording();
	void drawColorRun(int slicerY, int extra, int dotsPerInch, Color color);

	void drawEllipseSize(Dimension cornerSize);
	void drawIndexedImage(int objectIndex, BufferedImage image);
	void drawMaskedImage(int slicerY, BufferedImage mask);
	void drawImageWithTransform(Rectangle sourceRect, int operation, Point destination, AffineTransform tx, Color color, BufferedImage image);
	void drawRegionRects(int count, Rectangle[] rectangles);
	void drawScaledImage(Rectangle srcRect, int colorMapFlags, Point screenAnchor, AffineTransform tx, Color brushColor, BufferedImage image, Dimension scaleRect);
	void drawScaledImageBlended(Rectangle srcRect, int colorMapFlags, Point screenAnchor, AffineTransform tx, Color brushColor, BufferedImage image, Dimension scaleRect);
	void drawTiledImage(Point scaleRect, Rectangle srcRect, BufferedImage image, int colorMapFlags, Dimension regionInDc);
	void drawPackedBits(Point srcPoint, byte[] stripe);

	void drawPixelColor(Point point, Color color);
	void drawRegionWithMode(Rectangle pathBounds, int scanLines);
	void intersectClipRect(Rectangle rect);
	void drawRoundRectSized(Rectangle pathBounds, Dimension cornerSize);

	void abortPath();
	void angleArc(Point center, int radius, float startAngle, float sweepAngle);
	void arcTo(Rectangle bounds, Point start, Point end);
	void beginPathRecord();
	void closeFigure();
	void deleteObject(int objectIndex);
	void drawTextStruct(int extra, LogFont textStruct);
	void endPathRecord();
	void fillEllipseRect(Rectangle pathBounds);
	void fillPathRecord();
	void fillRect(Rectangle rect);
	void fillTextBackground(int txtAlign, int dotsPerMm, Color txtColor, int txtSpace);
	void flattenPath();
	void floodFill(Point point, Color color, int flags);
	void frameRect(Rectangle rect);
	void lineToPoint(Point point);
	void moveTo(Point point);

	void polygon(int[] points);
	void polyline(int[] points);
	void polyBezier(int[] ptlInfo);
	void polyBezierTo(int[] points);
	void polyPolygons(int[][] polygonArray);
	void polylineTo(int[] points);
	void polyPolylines(int[][] polylineArray);

	void modifyWorldTransform(AffineTransform tx, int operation);
	void restoreDcTo(int savedDc);
	void saveDc();
	void scaleWorld(double ySourceExtent, double xSourceExtent);
	void scaleWorld32(double xSourceExtent, double ySourceExtent);
	void selectClipPath(int mode);
	void selectObject(int objectIndex);
	void setArcDirection(int direction);
	void setBkMode(int opacity);
	void setBrushColor(Color color);
	void setBrushOrigin(Point origin);

	void setIcmMode(int mode);
	void setLayout(int layout);
	void setMapMode(int unit);
	void setMetaRegion();
	void setMiterLimit(float limit);
	void setPolyFillMode(int xLeftEdge);
	void setRop2(int rasterMode);
	void setScaleExtent(Dimension cornerSize);
	void setStockObject(int objectIndex);
	void setStretchMode(int mode);
	void setTextAlign(int align);
	void setTextColor(Color color);
	void setViewportExtent(Dimension dimensionXySize);
	void setViewportOrigin(Point point);
	void setWindowExtent(Dimension dimensionXySize);
	void setWindowOrigin(Point point);
	void setWorldTransform(AffineTransform tx);
	void strokeAndFill();
	void strokePathRecord();
	void widenPath();
}
