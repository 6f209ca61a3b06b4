package com.quaridor.metafile.render;

import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.VectorGraphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Plays EMF+ records onto a VectorGraphics: the world transform, clip rectangles, rendering
 * hints, compositing mode and solid rectangle fills. Records without an effect here are ignored.
 */
class EmfPlusMetafileRenderer implements com.quaridor.metafile.EmfPlusRenderer {
	private final VectorGraphics output;
	/** maps the metafile frame onto the output bounds */
	private final AffineTransform frameTransform;
	/**
	 * Starts at identity. Records replace, multiply, translate or reset it between fills.
	 */
	private final AffineTransform worldTransform=new AffineTransform();
	/** in frame coordinates; null for none */
	private Area clip;

	/**
	 * @param output the drawing target
	 * @param bounds the output area
	 * @param frame the metafile frame
	 */
	public EmfPlusMetafileRenderer(VectorGraphics output, Rectangle2D bounds, Rectangle frame) {
		this.output=output;
		// Maps the metafile frame onto the output bounds. It is set on the output before each
		// fill.
		this.frameTransform=ShapeUtils.fitTransform(frame, bounds);
		// balanced by the restore in endFrame
		output.save();
	}

	public void beginFrame() {
	}

	public void endFrame() {
		// Restores the save made in the constructor, so it must run once per renderer.
		output.restore();
	}

	public void flush() {
	}

	public void resetWorldTransform() {
		worldTransform.setToIdentity();
	}

	public void setStateValue(int stateId) {
	}

	public void setAntiAlias(boolean enable) {
		output.setHint(RenderingHints.KEY_ANTIALIASING, enable ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public void setSmoothing(int value8) {
	}

	/** text rendering hint: 0 system default, 1 and 2 single bit, 3 and up antialiased */
	public void setTextQuality(int antiAlias) {
		output.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAlias >= 3 ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
			: antiAlias == 0 ? RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	/** 0 source over, 1 source copy */
	public void setCompositingMode(int composite) {
		output.setComposite(composite == 1 ? AlphaComposite.Src : AlphaComposite.SrcOver);
	}

	/** interpolation mode: 5 nearest neighbor, 3 and 6 bilinear, others bicubic */
	public void setInterpolation(int interpolation) {
		output.setHint(RenderingHints.KEY_INTERPOLATION, interpolation == 5 ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR
			: interpolation == 3 || interpolation == 6 ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	}

	public void setPixelFormat(int flags, int reserved) {
	}

	public void setShadowOffset(boolean enable, float offsetX, float offsetY) {
	}

	/** replaces the world transform */
	public void setWorldTransform(AffineTransform tx) {
		// setTransform copies the values, so later changes to tx do not affect this renderer.
		worldTransform.setTransform(tx);
	}

	/** a translation applied before the world transform */
	public void translateWorldTransform(float dx, float dy) {
		worldTransform.translate(dx, dy);
	}

	public void translateCoords(int op, int slotIndex) {
	}

	public void setObjectHandle(int handle, Object data) {
	}

	public void setFlagsInt(boolean leftEdge, int rightEdge, int v2, int h2) {
	}

	/** multiplies the world transform by matrix, applied after it when postMultiply is set */
	public void multiplyWorldTransform(boolean postMultiply, AffineTransform matrix) {
		// preConcatenate applies matrix after the current transform, and concatenate applies it
		// before.
		if (postMultiply) worldTransform.preConcatenate(matrix);
		else worldTransform.concatenate(matrix);
	}

	public void drawLinePair(int countPTypes, int cCoords) {
	}

	public void drawEllipsePair(int countPTypes, int cCoords) {
	}

	public void drawRectPair(int v2, Rectangle2D v3, Rectangle2D eRect, int h2) {
	}

	public void drawRectArea(int countPTypes, Rectangle2D topLeft) {
	}

	public void drawPolyline(int countPTypes, int zero, int typedVertices, Rectangle2D visual, Point2D[] points) {
	}

	public void setPathMode(int crop) {
	}

	public void setStrokeFlag(boolean emulateMetafile, float iWidthTransformMode) {
	}

	public void setWidthScale(int penSpecMetrics, float eWidthScale) {
	}

	public void setDashPattern(boolean enabled, float dashPattern, float dashScales) {
	}

	public void setPenAttr(int packedAttributes) {
	}

	public void setCapMode(int capsOr) {
	}

	public void setJoinMode(int visualJoinMode) {
	}

	/** the rectangles, in world coordinates, become the clip; null removes it */
	public void setClipRects(Rectangle2D[] clipRects) {
		if (clipRects == null) {
			clip=null;
			return;
		}
		// The union of the rectangles as transformed by the world transform in effect now. Later
		// transform records do not move an existing clip.
		clip=new Area();
		for (int i=0; i < clipRects.length; i++) clip.add(new Area(worldTransform.createTransformedShape(clipRects[i])));
	}

	public void setFillRule(int mode) {
	}

	public void setPixelData(byte[] pixelData) {
	}

	public void setColor(Color color) {
	}

	public void drawStringRect(int countPTypes, Color textBkColor, int eFontIndex, int v2, Rectangle2D drawBounds, String text) {
	}

	public void drawStringPath(int countPTypes, Color bkColor, int eFontIndex, int height, String text, Point2D[] glyphOrigin, AffineTransform matrix) {
	}

	/** fills the rectangles, in world coordinates, with the color */
	public void fillRegion(Color color, int countRects, Rectangle2D[] rects) {
		// save and restore keep the clip and transform set here from leaking into later drawing.
		output.save();
		output.setTransform(frameTransform);
		// The clip is set while only the frame transform is in effect, so its frame coordinates
		// map onto the output. The world transform is set afterwards for the rectangles.
		if (clip != null) output.setClip(clip);
		output.setTransform(worldTransform);
		// Uses countRects, not rects.length, so countRects must not exceed the array length.
		for (int i=0; i < countRects; i++) output.fillOutline(rects[i], color, null, null);
		output.restore();
	}

	public void fillGradient(Color col2, int countPTypes, int exponent) {
	}
}
