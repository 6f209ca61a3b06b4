/*
 * Plays metafile drawing records onto a VectorGraphics target. It keeps GDI device-context state
 * in a GdiState and keeps created objects in a StateStack indexed by object handle. Record methods
 * change that state and set bits in dirtyFlags. Before drawing, flushState pushes only the changed
 * parts (transform and clip, pen stroke, fill paint, font, raster op) to the output. All drawing
 * goes through fillOrStroke or drawBitmap. While a path is being recorded, shapes are appended to
 * the path builder instead of drawn. The constructor's save on the target is matched by the
 * restore in endRecording.
 */
package com.quaridor.metafile.render;

import com.quaridor.image.BufferedImageSource;
import com.quaridor.image.ImageOps;
import com.quaridor.io.CharsetCodePage;
import com.quaridor.io.IOExceptionWrapper;
import com.quaridor.io.IoUtils;
import com.quaridor.io.StringDecoder;
import com.quaridor.metafile.LogFont;
import com.quaridor.metafile.WmfRenderer;
import com.quaridor.util.Assert;
import com.quaridor.util.Debug;
import com.quaridor.vector.FontFactory;
import com.quaridor.vector.ScaleSize;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.VectorGraphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

class GdiMetafileRenderer implements WmfRenderer {
	///////////////////////////////////////////////////////////////////////////
	// instance data
	///////////////////////////////////////////////////////////////////////////

	private VectorGraphics output;
	/**
	 * Current device-context state. It is replaced as a whole by restoreDcTo.
	 */
	private GdiState gdiState;
	/**
	 * Maps the metafile window rectangle onto the device rectangle, and flushState applies it
	 * before the world transform.
	 */
	private AffineTransform deviceTransform;
	/**
	 * Reciprocal of the combined device and target scale, which turns one output unit back into
	 * metafile units for pen widths and pixels.
	 */
	private ScaleSize inverseScale;

	/**
	 * Passed to FontFactory to map font face names.
	 */
	private Map fontMap;
	/**
	 * Caches built by flushState from gdiState and rebuilt only when the matching dirty bit is
	 * set.
	 */
	private Paint fillPaint;
	private Stroke penStroke;
	private Font font;

	// state still to be pushed to the output: 2 paint, 4 pen, 8 transform and clip, 0x10 font, 0x20 raster op
	private int dirtyFlags = ~0;
	/**
	 * Holds created objects by handle and the saved states for saveDc and restoreDcTo.
	 */
	private StateStack stateStack = new StateStack();

	private static final StringDecoder utf16Charset = new CharsetCodePage("UTF-16LE");
	private static int recordCount = 0;

	///////////////////////////////////////////////////////////////////////////
	// constructor
	///////////////////////////////////////////////////////////////////////////

	/**
	 Creates a new metafile renderer.

	 @param target vector graphic output
	 @param devRect is the output area in device coordinates
	 @param windowRect is the output area in metafile coordinates
	 @param fontMap maps font names
	 */
	public GdiMetafileRenderer(VectorGraphics target, Rectangle2D devRect, Rectangle2D windowRect, Map fontMap) {
		output=target;
		this.fontMap=fontMap;
		gdiState=new GdiState(windowRect);
		// For example, a window 1000 units wide fitted to a device rectangle 200 units wide gives
		// a scale of 0.2.
		deviceTransform=ShapeUtils.fitTransform(windowRect, devRect);

		AffineTransform transform=target.getTransform();
		// For example, a device scale of 0.2 with a target scale of 2 multiplies to 0.4, giving an
		// inverse of 2.5 metafile units per output unit.
		inverseScale=new ScaleSize(
			(float)(1.0/(deviceTransform.getScaleX()*transform.getScaleX())),
			(float)(1.0/(deviceTransform.getScaleY()*transform.getScaleY())));

		// flushState restores and saves again whenever the clip or transform changes, so this save
		// keeps the target's own state at the bottom.
		target.save();
	}

	///////////////////////////////////////////////////////////////////////////
	// base class implementation
	///////////////////////////////////////////////////////////////////////////

	/**
	 {@inheritDoc}
	 */
	public void selectObject(int index) {
		// Placeholder objects and unknown types match none of the branches and leave the selection
		// unchanged.
		Object obj=stateStack.getObject(index);
		if (obj instanceof GdiBrush) {
			gdiState.brush=(GdiBrush)obj;
			dirtyFlags |= 2;
		} else if (obj instanceof GdiPen) {
			gdiState.pen=(GdiPen)obj;
			dirtyFlags |= 4;
		} else if (obj instanceof LogFont) {
			gdiState.fontSpec=(LogFont)obj;
			dirtyFlags |= 0x10;
		}
	}

	/**
	 {@inheritDoc}
	 */
	public void floodFill(Point point, Color color, int fillType) {
		logUnsupported("ExtFloodFill");
	}

	/**
	 {@inheritDoc}
	 */
	public void setMetaRegion() {
		logUnsupported("SetMetaRgn");
	}

	/**
	 {@inheritDoc}
	 */
	public void setLayout(int layout) {
		logUnsupported("SetLayout");
	}

	/**
	 {@inheritDoc}
	 */
	public void offsetClipRgn(Dimension dimension) {
		logUnsupported("OffsetClipRgn");
	}

	/**
	 {@inheritDoc}
	 */
	public void offsetViewportOrigin(Dimension dimension) {
		offsetRect(gdiState.viewport, dimension);
	}

	/**
	 {@inheritDoc}
	 */
	public void offsetWindowOrigin(Dimension dimension) {
		offsetRect(gdiState.window, dimension);
	}

	/**
	 {@inheritDoc}
	 */
	public void scaleViewportExtent(double leftRight, double topBottom) {
		scaleRect(gdiState.viewport, leftRight, topBottom);
	}

	/**
	 {@inheritDoc}
	 */
	public void scaleWindowExtent(double leftRight, double topBottom) {
		scaleRect(gdiState.window, leftRight, topBottom);
	}

	/**
	 {@inheritDoc}
	 */
	public void setViewportOrigin(Point point) {
		moveRect(gdiState.viewport, point);
	}

	/**
	 {@inheritDoc}
	 */
	public void setWindowOrigin(Point point) {
		moveRect(gdiState.window, point);
	}

	/**
	 {@inheritDoc}
	 */
	public void setViewportExtent(Dimension dimension) {
		resizeRect(gdiState.viewport, dimension);
	}

	/**
	 {@inheritDoc}
	 */
	public void setWindowExtent(Dimension dimension) {
		resizeRect(gdiState.window, dimension);
	}

	/**
	 * All four rectangle helpers edit the window or viewport in place and then recompute the world
	 * transform from both.
	 */
	private void moveRect(Rectangle2D rect, Point point) {
		rect.setRect(point.x, point.y, rect.getWidth(), rect.getHeight());
		updateWorldTransform();
	}

	private void resizeRect(Rectangle2D rect, Dimension dimension) {
		rect.setRect(rect.getX(), rect.getY(), dimension.width, dimension.height);
		updateWorldTransform();
	}

	public void offsetRect(Rectangle2D rect, Dimension dimension) {
		rect.setRect(rect.getX() + dimension.width, rect.getY() + dimension.height, rect.getWidth(), rect.getHeight());
		updateWorldTransform();
	}

	public void scaleRect(Rectangle2D rect, double scaleX, double scaleY) {
		rect.setRect(rect.getX(), rect.getY(), rect.getWidth() * scaleX, rect.getHeight() * scaleY);
		updateWorldTransform();
	}

	/**
	 {@inheritDoc}
	 */
	public void bitBlt(Rectangle destRect, int rop, Point srcPoint, AffineTransform transform,
		Color bkColor, BufferedImage image)
	{
		// The source rectangle takes its size from the destination, so the image is copied without
		// scaling.
		drawBitmap(image, new Rectangle(srcPoint.x, srcPoint.y, destRect.width, destRect.height), destRect, rop);
	}

	/**
	 {@inheritDoc}
	 */
	public void stretchBlt(Rectangle destRect, int rop, Point srcPoint, AffineTransform transform,
		Color bkColor, BufferedImage image, Dimension srcSize)
	{
		drawBitmap(image, new Rectangle(srcPoint.x, srcPoint.y, srcSize.width, srcSize.height), destRect, rop);
	}

	/**
	 {@inheritDoc}
	 */
	public void patBlt(Rectangle rect, int rop) {
		// The null source means only the brush pattern and the raster operation act on the
		// rectangle.
		drawBitmap(null, null, rect, rop);
	}

	/**
	 {@inheritDoc}
	 */
	public void transparentBlt(Rectangle destRect, int rop, Point srcPoint, AffineTransform transform,
		Color bkColor, BufferedImage image, Dimension srcSize)
	{
		logUnsupported("TransparentBlt");
	}

	/**
	 {@inheritDoc}
	 */
	public void setBrushOrigin(Point point) {
		gdiState.textPosition.setLocation(point);
	}

	/**
	 {@inheritDoc}
	 */
	public void lineToPoint(Point point) {
		// During path recording the line goes into the path builder and the current position is
		// not updated.
		if (gdiState.pathBuilder != null) gdiState.pathBuilder.lineTo(point.x, point.y);
		else {
			fillOrStroke(new Line2D.Double(gdiState.currentPos, point), false, true);
			gdiState.currentPos.setLocation(point);
		}
	}

	/**
	 {@inheritDoc}
	 */
	public void moveTo(Point point) {
		if (gdiState.pathBuilder != null) gdiState.pathBuilder.moveTo(point.x, point.y);
		else gdiState.currentPos.setLocation(point);
	}

	/**
	 {@inheritDoc}
	 */
	public void abortPath() {
		gdiState.pathBuilder=null;
	}

	/**
	 {@inheritDoc}
	 */
	public void beginPathRecord() {
		gdiState.pathBuilder=new GeneralPath();
	}

	/**
	 {@inheritDoc}
	 */
	public void endPathRecord() {
		// Until the next beginPathRecord, pathBuilder is null, so later drawing calls draw
		// directly again.
		gdiState.path=gdiState.pathBuilder;
		gdiState.pathBuilder=null;
	}

	/**
	 {@inheritDoc}
	 */
	public void closeFigure() {
		// Requires an open path record, because pathBuilder is null otherwise.
		gdiState.pathBuilder.closePath();
	}

	/**
	 {@inheritDoc}
	 */
	public void fillPathRecord() {
		// The fill rule is taken from the current poly fill mode when the path is filled, not when
		// it was recorded.
		gdiState.path.setWindingRule(gdiState.windingRule());
		fillOrStroke(gdiState.path, true, false);
	}

	/**
	 {@inheritDoc}
	 */
	public void strokePathRecord() {
		fillOrStroke(gdiState.path, false, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void strokeAndFill() {
		gdiState.path.setWindingRule(gdiState.windingRule());
		fillOrStroke(gdiState.path, true, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void extTextOut(int graphicsMode, float xScale, float yScale, Point point,
		byte[] chars, boolean wide, int options, Rectangle clipRect, int[] dx)
	{
		// Pushing the state first makes sure that font, transform and colors are current before
		// the text is measured.
		flushState();

		String str=decodeText(chars, wide);

		AffineTransform transform=new AffineTransform();
		// Escapement is in tenths of a degree and is negated for the y-down space. For example,
		// 900 rotates by -90 degrees about the text point.
		if (gdiState.fontSpec.escapement != 0) transform.rotate(Math.toRadians(gdiState.fontSpec.escapement * -0.1), point.x, point.y);

		// no vertical alignment flags set: move the baseline down by the font height
		if ((gdiState.textAlign & 0x18) == 0) point.y+=fontHeight(gdiState.fontSpec);

		// The width is stretched relative to a nominal 0.6 times the height. For example, width 6
		// and height 20 give a factor of 0.5, and x=100 becomes 200, which the scale then brings
		// back to 100.
		if (gdiState.fontSpec.width != 0) {
			double factor=((double)gdiState.fontSpec.width) / (0.6 * fontHeight(gdiState.fontSpec));
			point.x=(int)(point.x / factor);
			transform.scale(factor, 1.0);
		}

		FontRenderContext context=output.getFontRenderContext();
		Assert.assertTrue(context != null);

		// The ascent is used below to turn the baseline y into the top of the background box.
		LineMetrics lineMetrics=font.getLineMetrics(str, context);
		Rectangle2D bounds=font.getStringBounds(str, context);

		// horizontal alignment: 2 right, 6 center
		int left=point.x;
		int align=gdiState.textAlign & 6;
		// For example, a string 80 units wide at x=100 starts at 20 when right-aligned and at 60
		// when centered.
		if (align == 2) left=(int)(left - bounds.getWidth());
		else if (align == 6) left=(int)(left - bounds.getWidth() * 0.5);

		// set current point, if that flag is set
		if ((gdiState.textAlign & 1) != 0) moveTo(point);

		// Save and restore keep the rotation and scale of this text from affecting later records.
		output.save();

		output.setTransform(transform);

		// opaque background mode
		if (gdiState.bkMode == 2) {
			Rectangle2D.Double rect=new Rectangle2D.Double(left, point.y - lineMetrics.getAscent(), bounds.getWidth(),
				bounds.getHeight());
			output.fillOutline(rect, gdiState.backgroundColor, null, null);
		}
		output.drawGlyphs(font.createGlyphVector(output.getFontRenderContext(), str), left, point.y, gdiState.textColor, null);

		if (gdiState.fontSpec.underline) {
			// The underline thickness is read from a 12-point plain face of the same name, then
			// scaled linearly to the real height.
			float baseThickness=FontFactory.getFont(gdiState.fontSpec.faceName, Font.PLAIN, 12.0f, fontMap)
				.getLineMetrics(str, context).getUnderlineThickness();

			float thickness=baseThickness * fontHeight(gdiState.fontSpec) / 12.0f;
			// This places the line inside the bottom of the string bounds, one thickness above
			// their lower edge.
			double y=point.y - lineMetrics.getAscent() + bounds.getHeight() - thickness;

			Line2D.Double line=new Line2D.Double(left, y, left + bounds.getWidth(), y);
			output.fillOutline(line, null, gdiState.textColor, new BasicStroke(thickness));
		}

		output.restore();
	}

	/**
	 {@inheritDoc}
	 */
	public void createBrush(int index, int style, Color color, int hatch) {
		// An object that already exists at the same handle is replaced by the StateStack.
		stateStack.put(index, new GdiBrush(style, color, hatch));
	}

	/**
	 {@inheritDoc}
	 */
	public void createDibPatternBrush(int index, BufferedImage image) {
		stateStack.put(index, new GdiBrush(image));
	}

	/**
	 {@inheritDoc}
	 */
	public void createPatternBrush(int index, BufferedImage image) {
		createDibPatternBrush(index, image);
	}

	/**
	 {@inheritDoc}
	 */
	public void createPen(int index, int style, int width, Color color) {
		stateStack.put(index, new GdiPen(style, width, color));
	}

	/**
	 {@inheritDoc}
	 */
	public void createFont(int index, LogFont fontSpec) {
		stateStack.put(index, fontSpec);
	}

	/**
	 {@inheritDoc}
	 */
	public void createExtPen(int index, BufferedImage image, int style, int width, int brushStyle,
		Color color, int hatch, int[] styleEntries)
	{
		stateStack.put(index, new GdiPen(style, width, color));
	}

	/**
	 {@inheritDoc}
	 */
	public void arcTo(Rectangle bounds, Point start, Point end) {
		// Arc direction 2 is passed as a flag and sets which way the arc runs from start to end.
		Arc2D shape=ShapeUtils.arcShape(0, bounds, start, end, gdiState.arcDirection == 2);
		if (gdiState.pathBuilder != null) gdiState.pathBuilder.append(shape, true);
		else {
			// Outside a path record, a line from the current position to the arc start is drawn
			// together with the arc, and the current position moves to the end point.
			GeneralPath path=newPath(10);
			path.moveTo(gdiState.currentPos.x, gdiState.currentPos.y);
			path.append(shape, true);
			fillOrStroke(path, false, true);
			gdiState.currentPos.setLocation(end);
		}
	}

	/**
	 {@inheritDoc}
	 */
	public void arc(int kind, Rectangle rect, Point start, Point end) {
		// Any kind other than 0 closes the arc into a filled shape, while kind 0 is only stroked.
		boolean forceFill=kind != 0;
		Arc2D shape=ShapeUtils.arcShape(kind, rect, start, end, gdiState.arcDirection == 2);
		fillOrStroke(shape, forceFill, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void setBkColor(Color color) {
		gdiState.backgroundColor=color;
		// Background color and mode are part of the fill paint, because hatch brushes use them, so
		// both set the paint bit.
		dirtyFlags |= 2;
	}

	/**
	 {@inheritDoc}
	 */
	public void ellipse(Rectangle rect) {
		fillOrStroke(new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height), true, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void setTextColor(Color color) {
		gdiState.textColor=color;
		dirtyFlags |= 2;
	}

	/**
	 {@inheritDoc}
	 */
	public void rectangle(Rectangle rect) {
		fillOrStroke(rect, true, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void roundRect(Rectangle rect, Dimension cornerSize) {
		fillOrStroke(new RoundRectangle2D.Double(rect.x, rect.y, rect.width, rect.height, cornerSize.width, cornerSize.height), true, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void setPixel(Point point, Color color) {
		flushState();

		AffineTransform transform=output.getTransform();
		// The size divides inverseScale by the output's current scale, so the square covers about
		// one output unit whatever the transform is.
		Rectangle2D.Double rect=new Rectangle2D.Double(point.x, point.y, inverseScale.getWidth()/transform.getScaleX(), inverseScale.getHeight()/transform.getScaleY());
		output.fillOutline(rect, color, null, null);
	}

	/**
	 {@inheritDoc}
	 */
	public void setMiterLimit(float limit) {
		gdiState.miterLimit=limit;
	}

	/**
	 {@inheritDoc}
	 */
	public void selectClipPath(int mode) {
		combineClip(gdiState.path, mode);
	}

	/**
	 {@inheritDoc}
	 */
	public void polyBezier(int[] pointCoords) {
		// The first two coordinates are the start point, and each later group of six coordinates
		// is one cubic segment.
		GeneralPath path=newPath(pointCoords.length / 2);
		path.moveTo(pointCoords[0], pointCoords[1]);
		addCurvePoints(path, pointCoords, 2);
		fillOrStroke(path, false, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void polyline(int[] points) {
		fillOrStroke(appendPolyPoints(newPath(points.length / 2), points, false), false, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void polygon(int[] pointCoords) {
		fillOrStroke(appendPolyPoints(newPath(pointCoords.length / 2), pointCoords, true), true, true);
	}

	/**
	 {@inheritDoc}
	 */
	public void excludeClipRect(Rectangle rect) {
		// Mode 4 subtracts the rectangle from the clip, and 637 uses mode 1 to intersect it.
		combineClip(rect, 4);
	}

	/**
	 {@inheritDoc}
	 */
	public void angleArc(Point center, int radius, float startAngle, float sweepAngle) {
		logUnsupported("AngleArc");
	}

	/**
	 {@inheritDoc}
	 */
	public void intersectClipRect(Rectangle rect) {
		combineClip(rect, 1);
	}

	/**
	 {@inheritDoc}
	 */
	public void saveDc() {
		stateStack.push(gdiState);
	}

	/**
	 {@inheritDoc}
	 */
	public void restoreDcTo(int index) {
		// Every dirty bit is set, so the next drawing call pushes the whole restored state to the
		// output.
		gdiState=stateStack.get(index);
		dirtyFlags=~0;
	}

	/**
	 {@inheritDoc}
	 */
	public void createPlaceholderObject(int index) {
		stateStack.put(index, new Object());
	}

	/**
	 {@inheritDoc}
	 */
	public void setBkMode(int mode) {
		gdiState.bkMode=mode;
		dirtyFlags |= 2;
	}

	/**
	 {@inheritDoc}
	 */
	public void setArcDirection(int direction) {
		gdiState.arcDirection=direction;
	}

	/**
	 {@inheritDoc}
	 */
	public void deleteObject(int index) {
		stateStack.remove(index);
	}

	/**
	 {@inheritDoc}
	 */
	public void setStretchMode(int mode) {
		gdiState.stretchMode=mode;
	}

	/**
	 {@inheritDoc}
	 */
	public void setRop2(int rop2) {
		gdiState.rop2=rop2;
		dirtyFlags |= 0x20;
	}

	/**
	 {@inheritDoc}
	 */
	public void polyBezierTo(int[] pointCoords) {
		// Like polylineTo, all coordinates here are segment points, because the current position
		// serves as the start.
		if (gdiState.pathBuilder != null) {
			addCurvePoints(gdiState.pathBuilder, pointCoords, 0);
		} else {
			GeneralPath path=newPath(pointCoords.length / 2);
			path.moveTo(gdiState.currentPos.x, gdiState.currentPos.y);
			addCurvePoints(path, pointCoords, 0);
			fillOrStroke(path, false, true);
			// The current position becomes the last coordinate pair of the array.
			updateCurrentPosition(pointCoords);
		}
	}

	/**
	 {@inheritDoc}
	 */
	public void polylineTo(int[] pointCoords) {
		if (gdiState.pathBuilder != null) {
			addLinePoints(gdiState.pathBuilder, pointCoords, 0);
		} else {
			GeneralPath path=newPath(pointCoords.length / 2);
			path.moveTo(gdiState.currentPos.x, gdiState.currentPos.y);
			addLinePoints(path, pointCoords, 0);
			fillOrStroke(path, false, true);
			updateCurrentPosition(pointCoords);
		}
	}

	/**
	 {@inheritDoc}
	 */
	public void stretchDibBits(Point destPoint, Rectangle srcRect, BufferedImage image, int rop3, Dimension destSize) {
		drawBitmap(image, srcRect, new Rectangle(destPoint.x, destPoint.y, destSize.width, destSize.height), rop3);
	}

	/**
	 {@inheritDoc}
	 */
	public void setRecordBounds(Rectangle bounds) {
	}

	/**
	 {@inheritDoc}
	 */
	public void setIcmMode(int mode) {
	}

	/**
	 {@inheritDoc}
	 */
	public void setMapMode(int mode) {
		logUnsupported("SetMapMode");
		updateWorldTransform();
	}

	/**
	 {@inheritDoc}
	 */
	public void setPolyFillMode(int mode) {
		gdiState.polyMode=mode;
	}

	/**
	 {@inheritDoc}
	 */
	public void setTextAlign(int align) {
		gdiState.textAlign=align;
	}

	/**
	 {@inheritDoc}
	 */
	public void setWorldTransform(AffineTransform transform) {
		applyTransform(transform);
	}

	/**
	 {@inheritDoc}
	 */
	public void modifyWorldTransform(AffineTransform transform, int mode) {
		// Mode 1 resets to identity, mode 2 applies the new matrix before the current one, and mode
		// 3 applies it after. Any other mode leaves the transform as it is.
		AffineTransform newTransform=new AffineTransform(gdiState.worldTransform);
		switch (mode) {
			case 1:
				newTransform.setToIdentity();
				break;
			case 2:
				newTransform.concatenate(transform);
				break;
			case 3:
				newTransform.preConcatenate(transform);
				break;
			default:
				return;
		}
		applyTransform(newTransform);
	}

	/**
	 {@inheritDoc}
	 */
	public void selectClipRegion(int mode, Rectangle[] rects) {
		// A null rectangle array gives a null shape, which combineClip only accepts for mode 5,
		// where it clears the clip.
		combineClip(toClipShape(rects), mode);
	}

	/**
	 {@inheritDoc}
	 */
	public void endRecording() {
		output.restore();
	}

	private void logUnsupported(String record) {
		if (Debug.enabled) System.err.println("implement "+record);
	}

	/**
	 * Delegates with unit scale, single-byte characters, no options, no clip and no spacing array.
	 */
	public void textOut(Point point, byte[] chars) {
		extTextOut(1, 1, 1, point, chars, false, 0, null, null);
	}

	private static Shape toClipShape(Rectangle[] rects) {
		return rects == null ? null : ShapeUtils.combineShapes(Arrays.asList(rects), 1, false);
	}

	private void updateCurrentPosition(int[] pointCoords) {
		gdiState.currentPos.x=pointCoords[pointCoords.length - 2];
		gdiState.currentPos.y=pointCoords[pointCoords.length - 1];
	}

	// modes: 1 and, 2 or, 3 xor, 4 diff, 5 copy
	private void combineClip(Shape shape, int mode) {
		// A null shape with mode 5 removes clipping. Other modes only log, but they still mark the
		// clip dirty.
		if (shape == null) {
			if (mode == 5) gdiState.clipArea=null;
			else logUnsupported("clip null "+mode);
			dirtyFlags |= 8;
			return;
		}

		Area newArea;
		// An Area argument is used directly, so it becomes the clip object and later combinations
		// change it in place.
		if (shape instanceof Area) newArea=(Area)shape;
		else newArea=new Area(shape);

		switch (mode) {
			case 1:
				if (gdiState.clipArea != null) gdiState.clipArea.intersect(newArea);
				else gdiState.clipArea=newArea;
				break;
			case 2:
				// With no clip, the union is left unclipped, because there is no limit for it to
				// extend.
				if (gdiState.clipArea != null) gdiState.clipArea.add(newArea);
				break;
			case 3:
				if (gdiState.clipArea != null) gdiState.clipArea.exclusiveOr(newArea);
				else logUnsupported("clip RGN_XOR");
				break;
			case 4:
				if (gdiState.clipArea != null) gdiState.clipArea.subtract(newArea);
				else logUnsupported("clip RGN_DIFF");
				break;
			case 5:
				gdiState.clipArea=newArea;
				break;
		}

		dirtyFlags |= 8;
	}

	private GeneralPath newPath(int count) {
		return new GeneralPath(gdiState.windingRule(), count);
	}

	private void addLinePoints(GeneralPath path, int[] poly, int index) {
		// Reads x,y pairs from index to the end, so the remaining length must be even.
		for (int x=index; x<poly.length;) path.lineTo(poly[x++], poly[x++]);
	}

	private void addCurvePoints(GeneralPath path, int[] poly, int index) {
		for (int x=index; x<poly.length;) path.curveTo(poly[x++], poly[x++], poly[x++], poly[x++], poly[x++], poly[x++]);
	}

	private GeneralPath appendPolyPoints(GeneralPath path, int[] pointCoords, boolean close) {
		// Needs at least one point, because the first pair always starts the subpath.
		path.moveTo(pointCoords[0], pointCoords[1]);
		addLinePoints(path, pointCoords, 2);
		if (close) path.closePath();
		return path;
	}

	public void polyPolylines(int[][] polygons) {
		fillOrStroke(buildPolyPath(polygons, false), false, true);
	}

	private GeneralPath buildPolyPath(int[][] polygons, boolean close) {
		// Polygons.length times 10 is only a starting capacity, and the path grows as needed.
		GeneralPath path=newPath(polygons.length * 10);
		for (int x=0; x<polygons.length; x++) appendPolyPoints(path, polygons[x], close);
		return path;
	}

	public void polyPolygons(int[][] polygons) {
		fillOrStroke(buildPolyPath(polygons, true), true, true);
	}

	public void flattenPath() {
		logUnsupported("FlattenPath");
	}

	public void widenPath() {
		logUnsupported("WidenPath");
	}

	private void updateWorldTransform() {
		// Maps the window rectangle onto the viewport rectangle, and the result is used as the
		// world transform.
		applyTransform(ShapeUtils.fitTransform(gdiState.window, gdiState.viewport));
	}

	private void applyTransform(AffineTransform transform) {
		// The clip and any open path are kept in world coordinates, so they are re-expressed under
		// the new transform to keep the same device position.
		if (!transform.equals(gdiState.worldTransform)) {
			if (gdiState.clipArea != null) gdiState.clipArea=new Area(transformPath(gdiState.clipArea, gdiState.worldTransform, transform));
			if (gdiState.pathBuilder != null) gdiState.pathBuilder=transformPath(gdiState.pathBuilder, gdiState.worldTransform, transform);

			gdiState.worldTransform.setTransform(transform);
			dirtyFlags |= 8;
		}
	}

	private GeneralPath transformPath(Shape shape, AffineTransform oldTransform, AffineTransform newTransform) {
		// A point goes through the old transform to a common space, then through the inverse of
		// the new one. For example, with an old scale of 2 and a new scale of 4, (10,0) becomes
		// (20,0) and then (5,0).
		GeneralPath newPath=new GeneralPath(shape);
		newPath.transform(oldTransform);
		newPath.transform(ShapeUtils.inverse(newTransform));
		return newPath;
	}

	private void flushState() {
		if (dirtyFlags != 0) {
			if ((dirtyFlags & 8) != 0) {
				// Restoring to the constructor's save drops the previous world transform and clip
				// before the new ones are applied.
				output.restore();
				output.save();

				// The device mapping is set before the world transform, and this matches the order
				// in which the two were fitted.
				output.setTransform(deviceTransform);
				output.setTransform(gdiState.worldTransform);

				if (gdiState.clipArea != null) output.setClip(gdiState.clipArea);
			}

			if ((dirtyFlags & 4) != 0) penStroke=gdiState.createStroke(inverseScale);
			if ((dirtyFlags & 2) != 0) fillPaint=gdiState.createPaint(inverseScale);

			if ((dirtyFlags & 0x10) != 0) {
				// Weights above 400 count as bold. A zero height falls back to 12 through
				// fontHeight.
				int faceStyle=(gdiState.fontSpec.italic ? Font.ITALIC : 0) | (gdiState.fontSpec.weight > 400 ? Font.BOLD : 0);
				font=FontFactory.getFont(gdiState.fontSpec.faceName, faceStyle, fontHeight(gdiState.fontSpec), fontMap);
			}

			if ((dirtyFlags & 0x20) != 0) {
				// Only the low byte of the binary raster op is used. It is converted to a ternary
				// code, and source copy (0xCC0020) is drawn with plain SrcOver.
				int intRop=0xff & gdiState.rop2;
				int sysRop=RasterOpComposite.toTernaryRop(intRop);

				if (sysRop == 0xCC0020) {
					output.setComposite(AlphaComposite.SrcOver);
				} else {
					output.setComposite(new RasterOpComposite(sysRop, null));
				}
			}

			dirtyFlags=0;
		}
	}

	/**
	 * Takes the magnitude of the height, so -16 and 16 both give 16, and 0 gives 12.
	 */
	private static int fontHeight(LogFont spec) {
		int size=Math.abs(spec.height);
		return size == 0 ? 12 : size;
	}

	private void fillOrStroke(Shape shape, boolean fill, boolean stroke) {
		flushState();

		// While recording, the shape is appended unconnected and nothing is drawn, whatever the
		// fill and stroke flags are.
		if (gdiState.pathBuilder != null) {
			gdiState.pathBuilder.append(shape, false);
		} else {
			// Fill and stroke are each dropped when not requested or when the state has no brush
			// or pen. The stroke color comes from the pen itself, not from the cached paint.
			output.fillOutline(shape, fill && gdiState.hasBrush() ? fillPaint : null,
				stroke && gdiState.hasPen() ? gdiState.pen.color : null, penStroke);
		}
	}

	private String decodeText(byte[] chars, boolean wide) {
		try {
			// The wide flag chooses UTF-16LE; otherwise the state's own decoder is used.
			return IoUtils.readString(chars, wide, wide ? utf16Charset : gdiState.decoder());
		} catch (IOException e) {
			// The I/O failure is wrapped so that it can leave methods without a throws clause.
			throw new IOExceptionWrapper(e);
		}
	}

	private void drawBitmap(BufferedImage source, Rectangle sourceRect, Rectangle dstRect, int rop3) {
		flushState();

		// The top byte of the ternary op selects the operation. For example, 0xCC0020 >>> 16 gives
		// 0xCC.
		int ropv=rop3>>>16;

		// anything but source copy (0xCC) or leaving the destination as is (0xAA) needs a raster op composite
		boolean arbRop=ropv != 0xCC && ropv != 0xAA;

		Composite composite=null;
		if (arbRop) {
			BufferedImage tilePattern=null;
			// Only ops that read the pattern need it, and these take a copy of the current brush
			// tile.
			if (RasterOpComposite.needsPattern(rop3)) tilePattern=ImageOps.copyImage(gdiState.brush.createImage(gdiState), null);

			// The previous composite is kept so that it can be put back at the end, after this one
			// blit.
			composite=output.getComposite();
			output.setComposite(new RasterOpComposite(rop3, tilePattern));
		}

		if (source != null) {
			// Clamps the source to the image. For example, a 100-wide image with x=80 and width 50
			// gives min(100,130)-80=20.
			int maxWidth=Math.min(source.getWidth(), sourceRect.x + sourceRect.width) - sourceRect.x;
			int maxHeight=Math.min(source.getHeight(), sourceRect.y + sourceRect.height) - sourceRect.y;

			if (maxWidth > 0 && maxHeight > 0) {
				BufferedImage sub=ImageOps.copyImage(source.getSubimage(sourceRect.x, sourceRect.y, maxWidth, maxHeight), null);
				// The transform fits the full requested source size onto the destination, so a
				// clamped image keeps its scale and covers only part of the destination.
				output.drawImage(new BufferedImageSource(sub, false), ShapeUtils.fitTransform(new Rectangle(sourceRect.getSize()), dstRect), null);
			}
		} else if (arbRop) {
			// Without a source, only a rectangle is filled, so that the raster composite can
			// combine it with the pattern. With 0xCC or 0xAA, nothing is drawn.
			output.fillOutline(dstRect, Color.green, null, null);
		}

		if (composite != null) output.setComposite(composite);
	}
}
