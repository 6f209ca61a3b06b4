/*
 * Callback interface that receives EMF+ drawing commands. Metafile.renderEmfPlus passes an
 * implementation to an EmfPlusReader when the header version is 4 or 5, and throws for any other
 * version. The interface covers frame begin and end, graphics state such as transforms, smoothing
 * and compositing, pen and fill attributes, and drawing of lines, shapes, strings and regions.
 */
package com.quaridor.metafile;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public interface EmfPlusRenderer
{
	void beginFrame();
	void endFrame();
	void flush();

	void resetWorldTransform();
	void setStateValue(int stateId);

	void setAntiAlias(boolean enable);
	void setSmoothing(int value8);
	void setTextQuality(int antiAlias);

	void setCompositingMode(int composite);
	void setInterpolation(int interpolation);
	void setPixelFormat(int flags, int reserved);
	void setShadowOffset(boolean enable, float offsetX, float offsetY);

	void setWorldTransform(AffineTransform tx);
	void translateWorldTransform(float dx, float dy);
	void translateCoords(int op, int slotIndex);

	void setObjectHandle(int handle, Object data);
	void setFlagsInt(boolean leftEdge, int rightEdge, int v2, int h2);
	void multiplyWorldTransform(boolean postMultiply, AffineTransform matrix);

	void drawLinePair(int countPTypes, int cCoords);
	void drawEllipsePair(int countPTypes, int cCoords);
	void drawRectPair(int v2, Rectangle2D v3, Rectangle2D eRect, int h2);
	void drawRectArea(int countPTypes, Rectangle2D topLeft);

	/**
	 * Unlike WmfRenderer, which gets packed int coordinate arrays, this method receives polyline
	 * vertices as Point2D objects.
	 */
	void drawPolyline(int countPTypes, int zero, int typedVertices, Rectangle2D visual, Point2D[] points);

	void setPathMode(int crop);

	void setStrokeFlag(boolean emulateMetafile, float iWidthTransformMode);
	void setWidthScale(int penSpecMetrics, float eWidthScale);
	void setDashPattern(boolean enabled, float dashPattern, float dashScales);
	void setPenAttr(int packedAttributes);
	void setCapMode(int capsOr);
	void setJoinMode(int visualJoinMode);

	void setClipRects(Rectangle2D[] clipRects);
	void setFillRule(int mode);

	void setPixelData(byte[] pixelData);
	void setColor(Color color);

	void drawStringRect(int countPTypes, Color textBkColor, int eFontIndex, int v2, Rectangle2D drawBounds, String text);
	void drawStringPath(int countPTypes, Color bkColor, int eFontIndex, int height, String text, Point2D[] glyphOrigin, AffineTransform matrix);

	void fillRegion(Color color, int countRects, Rectangle2D[] rects);
	void fillGradient(Color col2, int countPTypes, int exponent);

	/**
	 * Because it is declared in an interface, this field is implicitly public, static and final,
	 * so every implementation shares one rectangle at the origin with zero width and zero height.
	 */
	public Shape emptyClip = new Rectangle(0, 0);
}
