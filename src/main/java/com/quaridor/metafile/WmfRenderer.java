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
	void drawRoundRect(Rectangle rect);
	void drawRoundRectSized(Rectangle pathBounds, Dimension cornerSize);

	void abortPath();
	void beginPathRecord();
	void concatTransform(AffineTransform tx);
	void deleteObject(int objectIndex);
	void drawStretchRect(Rectangle src, Point srcPoint, Point destPoint);
	void drawTextStruct(int extra, MetafileReader.LogFont textStruct);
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
	void polyPolygon(int[] polygonSizes);
	void polyPolygons(int[][] polygonArray);
	void polyPolyline(int[] xSourceOrigin);
	void polyPolylines(int[][] polylineArray);

	void resetClip();
	void restoreDc();
	void restoreDcTo(int savedDc);
	void saveDc();
	void scaleWorld(double ySourceExtent, double xSourceExtent);
	void scaleWorld32(double xSourceExtent, double ySourceExtent);
	void selectClipPath();
	void selectObject(int objectIndex);
	void setBkMode(int opacity);
	void setBrushColor(Color color);

	void setDibUsage(int usage);

	void setIntraTransform(int sourceCs);
	void setMapMode(int unit);
	void setOriginScale(Point origin, int mode, float scaleX, float scaleY);
	void setPolyFillMode(int xLeftEdge);
	void setPolyMode(int ySourceExtent);
	void setRasterOp(int op);
	void setRop2(int rasterMode);
	void setScaleExtent(Dimension cornerSize);
	void setStockObject(int objectIndex);
	void setStretchMode(int mode);
	void setTextAlign(int align);
	void setTextColor(Color color);
	void setTextPosition(Point point);
	void setViewportExtent(Dimension dimensionXySize);
	void setViewportOrigin(Point point);
	void setWindowExtent(Dimension dimensionXySize);
	void setWindowOrigin(Point point);
	void setWorldScale(float yScale);
	void setWorldTransform(AffineTransform tx, int operation);
	void strokeAndFill();
	void strokePathRecord();
}
