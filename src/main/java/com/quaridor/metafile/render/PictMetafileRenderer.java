package com.quaridor.metafile.render;

import com.quaridor.image.BufferedImageSource;
import com.quaridor.image.ImageOps;
import com.quaridor.metafile.PictRenderer;
import com.quaridor.metafile.PixPattern;
import com.quaridor.util.Debug;
import com.quaridor.util.IntegerCache;
import com.quaridor.vector.FloatDimension;
import com.quaridor.vector.FontFactory;
import com.quaridor.vector.TexturePattern;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.VectorGraphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders metafile drawing operations onto {@link VectorGraphics}.
 */
class PictMetafileRenderer implements PictRenderer {
	/**
	 * Alpha zero, so pixels painted with it leave the destination unchanged under SrcOver.
	 */
	private static final Color TRANSPARENT = new Color(0, true);

	/**
	 * Target graphics, never <code>null</code>.
	 */
	private VectorGraphics target;
	/**
	 * Maps source coordinates to destination positions.
	 */
	private AffineTransform transform;
	/**
	 * Reversed scale of device/user rendering, never <code>null</code>.
	 */
	private FloatDimension deviceScale;

	/**
	 * Maps font numbers to font names, never <code>null</code>.
	 */
	private Map fontNames = new HashMap();
	/**
	 * Font mapping table.
	 */
	private Map fontMap;

	/**
	 * User-space pen size, never <code>null</code>.
	 */
	private Dimension2D penSize = new FloatDimension(1.0F, 1.0F);
	/**
	 * Current foreground color, never <code>null</code>.
	 */
	private Color foreground = Color.black;
	/**
	 * Current background color, never <code>null</code>.
	 */
	private Color background = Color.white;
	/**
	 * Document origin, X.
	 */
	private int originX;
	/**
	 * Document origin, Y.
	 */
	private int originY;
	/**
	 * Current X position.
	 */
	private int currentX;
	/**
	 * Current Y position.
	 */
	private int currentY;
	/**
	 * Text start position, X.
	 */
	private int textX;
	/**
	 * Text start position, Y.
	 */
	private int textY;

	/**
	 * These defaults hold until setFont and setTextSize are called. An unregistered font number
	 * also brings the name back to Helvetica.
	 */
	private String fontName = "Helvetica";
	private int fontSize = 10;
	/**
	 * Font style bits: bit 0 bold, bit 1 italic.
	 */
	private int fontStyle;
	/**
	 * Drawing mode code, operates on source/destination colors.
	 */
	private int drawMode = 8;

	private int textMode = 1;

	/**
	 * Rounded corner diameter.
	 */
	private double cornerWidth;
	/**
	 * Rounded corner diameter.
	 */
	private double cornerHeight;
	/**
	 * Pen pattern, never <code>null</code>.
	 */
	private PixPattern penPattern = new PixPattern();
	/**
	 * Background pattern, never <code>null</code>.
	 */
	private PixPattern backgroundPattern = new PixPattern();
	/**
	 * Fill pattern, never <code>null</code>.
	 */
	private PixPattern fillPattern = new PixPattern();

	/**
	 * These are the last shapes drawn, kept by reference for the matching same* calls.
	 */
	private Shape rectShape;
	private Shape ellipseShape;
	private Shape roundRectShape;
	private Shape pathShape;
	private Rectangle arcBounds;

	/**
	 * These are derived from the state above and rebuilt when it changes. The font is built lazily
	 * while fontDirty is set.
	 */
	private Stroke penStroke;
	private Paint backgroundPaint;
	private Paint penPaint;
	private Paint fillPaint;
	private Composite composite;
	private Font font;
	private boolean fontDirty = true;

	/**
	 * Creates new PictMetafileRenderer instance for specified context and mapping options.
	 *
	 * @param target      the target graphics object, never <code>null</code>.
	 * @param deviceRect  device rectangle to paint metafile in.
	 * @param frame       metafile frame rectangle.
	 * @param aFontMap    font mapping table, may be <code>null</code>.
	 */
	public PictMetafileRenderer(final VectorGraphics target, final Rectangle2D deviceRect, final Rectangle2D frame, final Map aFontMap) {
		super();

		this.target = target;
		this.fontMap = aFontMap;
		// This transform is reapplied after every restore in setClip.
		this.transform = ShapeUtils.fitTransform(frame, deviceRect);

		// Read before setTransform below replaces it, so the scale reflects the caller's device
		// transform.
		final AffineTransform devTransform = target.getTransform();
		// Reciprocal of the combined frame and device scale, so one device pixel in user units;
		// e.g. scales 2 and 1.5 give 1/3.
		deviceScale = new FloatDimension(
			(float) (1.0 / (transform.getScaleX() * devTransform.getScaleX())),
			(float) (1.0 / (transform.getScaleY() * devTransform.getScaleY()))
		);

		// store clipping
		target.save();

		// apply image transform immediately
		target.setTransform(transform);

		originX = (int) frame.getX();
		originY = (int) frame.getY();

		// The background starts all-clear while pen and fill start all-set (foreground).
		setBackgroundPattern(makePattern(0L));

		setPenPattern(makePattern(-1L));
		setFillPattern(makePattern(-1L));

		// Needed because penStroke is otherwise null until a pen size change.
		updateStroke();
	}

	/**
	 * Output appears only with debugging on. Otherwise unsupported records are skipped silently.
	 */
	private void notImplemented(String msg) {
		if (Debug.enabled) {
			System.err.println("implement " + msg);
		}
	}

	/**
	 * Only bits 0 and 1 are read; higher style bits are dropped.
	 */
	private static int mapFontStyle(int style) {
		int result = 0;

		if ((style & 1) != 0) {
			result |= Font.BOLD;
		}

		if ((style & 2) != 0) {
			result |= Font.ITALIC;
		}

		return result;
	}

	/**
	 * Restores the saved graphics state.
	 */
	public void endPicture() {
		// Pairs with the save in the constructor or in the last setClip.
		target.restore();
	}


	/**
	 * Resets the clip region and clips to the given shape, if any.
	 *
	 * @param shape  the clip shape, may be <code>null</code>.
	 */
	public void setClip(Shape shape) {
		// clip changed
		target.restore();

		// store clipping
		target.save();

		// apply image transform immediately
		target.setTransform(transform);

		// A null shape leaves the clip that was in effect when the picture began.
		if (shape != null) {
			target.setClip(shape);
		}
	}

	public void setBackgroundPattern(long value) {
		setBackgroundPattern(makePattern(value));
	}

	public void setPenPattern(long value) {
		setPenPattern(makePattern(value));
	}

	public void setFillPattern(long value) {
		setFillPattern(makePattern(value));
	}

	/**
	 * Builds a bit pattern (type 0) from the long. -1 means all bits set and 0 all clear.
	 */
	private PixPattern makePattern(long value) {
		final PixPattern o = new PixPattern();

		o.type = 0;
		o.pattern = value;

		return o;
	}

	/**
	 * Changes background pattern.
	 *
	 * @param bgPattern  pixel pattern, never <code>null</code>.
	 */
	public void setBackgroundPattern(final PixPattern bgPattern) {
		// Fields are copied into the held instance, so the argument is not kept. The image is
		// shared by reference.
		copyPattern(backgroundPattern, bgPattern);

		// Background and fill paints always use mode 8, which maps to srcCopy through the low three
		// bits.
		backgroundPaint = createPaint(backgroundPattern, 8);
	}

	/**
	 * Changes pen pattern.
	 *
	 * @param pattern  pixel pattern, never <code>null</code>.
	 */
	public void setPenPattern(final PixPattern pattern) {
		copyPattern(penPattern, pattern);

		// Only the pen follows the current drawing mode; it is rebuilt whenever mode or colors
		// change.
		penPaint = createPaint(penPattern, drawMode);
		// The composite depends on the pen pattern type and drawMode, so it is rebuilt together
		// with the paint.
		composite = createComposite();
	}

	/**
	 * Changes fill pattern.
	 *
	 * @param pattern  pixel pattern, never <code>null</code>.
	 */
	public void setFillPattern(final PixPattern pattern) {
		copyPattern(fillPattern, pattern);

		fillPaint = createPaint(fillPattern, 8);
	}

	private void copyPattern(PixPattern dst, PixPattern src) {
		dst.type = src.type;
		dst.pattern = src.pattern;
		dst.image = src.image;
		dst.color = src.color;
	}

	/**
	 * Creates outline/insets paint.
	 *
	 * @param pattern   fill/stroke pattern, never <code>null</code>.
	 * @param drawMode  drawing mode code.
	 * @return Java2D paint.
	 */
	private Paint createPaint(final PixPattern pattern, int drawMode) {
		// Types are 0 for a bit pattern, 1 for an image and 2 for a plain color. Any other type
		// throws.
		switch (pattern.type) {
			case 0:
				// bit pattern
				if (pattern.pattern == -1L) {
					// All-set and all-clear patterns become a single color, so no texture is
					// needed.
					return colorFor(drawMode, true);
				} else if (pattern.pattern == 0L){
					return colorFor(drawMode, false);
				} else {
					final BufferedImage image = ImageOps.fromBits(pattern.pattern);
					final BufferedImage patch = ImageOps.createPattern(image, colorFor(drawMode, true), colorFor(drawMode, false));
					// The tile is anchored at the origin and uses the patch's own pixel size.
					return new TexturePattern(new BufferedImageSource(patch, false), null, new Rectangle(patch.getWidth(), patch.getHeight()));
				}
			case 1:
				// image
				return new TexturePattern(new BufferedImageSource(pattern.image, false), null, new Rectangle(pattern.image.getWidth(), pattern.image.getHeight()));
			case 2:
				// plain color
				return pattern.color;
			default:
				throw new IllegalArgumentException("Unknown pixpat type " + pattern.type);
		}
	}

	/**
	 * Chooses foreground/background color for drawing mode.
	 *
	 * @param drawMode    drawing mode code.
	 * @param foreground  <code>true</code> for the color of set pattern bits, <code>false</code> for clear bits.
	 * @return color, never <code>null</code>.
	 */
	private Color colorFor(int drawMode, boolean foreground) {
		// Only the low three bits choose the operation, so modes 8 to 15 behave like 0 to 7 here.
		switch (drawMode & 0x07) {
			case 0:
				//srcCopy: dst = src
				return foreground ? this.foreground : background;
			case 1:
				//srcOr: dst = src OR dst
				return foreground ? this.foreground : TRANSPARENT;
			case 2:
				//srcXor: dst = src XOR dst
				return foreground ? Color.white : TRANSPARENT;
			case 3:
				//srcBic: dst = dst AND (NOT src)
				return foreground ? background : TRANSPARENT;
			case 4:
				//notSrcCopy: dst = NOT src
				return foreground ? background : this.foreground;
			case 5:
				//notSrcOr: dst = (NOT src) OR dst
				return foreground ? TRANSPARENT : this.foreground;
			case 6:
				//notSrcXor: dst = (NOT src) XOR dst
				return foreground ? TRANSPARENT : Color.white;
			case 7:
				//notSrcBic: dst = dst AND src
				return foreground ? TRANSPARENT : background;
			default:
				// This cannot be reached, because drawMode & 7 is always 0 to 7.
				throw new IllegalArgumentException("Unknown mode " + drawMode);
		}
	}

	/**
	 * Creates pen composite/raster op.
	 *
	 * @return composite, never <code>null</code>.
	 */
	private Composite createComposite() {
		switch (penPattern.type) {
			case 0:
				// Only modes 10 and 14 get a raster op for bit patterns; every other bit pattern
				// or image fill uses SrcOver.
				if (drawMode == 10 || drawMode == 14) {
					// XOR pattern modes
					return new RasterOpComposite(5570569, null);
				}
				break;
			case 2:
				// Mode 8 gives 13 through toAwtRop, and toTernaryRop turns 13 into 0x00CC0020, the
				// source copy code.
				return new RasterOpComposite(RasterOpComposite.toTernaryRop(toAwtRop(drawMode)), null);
			default:
				break;
		}

		return AlphaComposite.SrcOver;
	}

	/**
	 * Returns binary raster op numbers in the 1-16 range that toTernaryRop accepts.
	 */
	private static int toAwtRop(int drawMode) {
		switch (drawMode & 0x07) {
			case 0:
				//srcCopy
				return 13;
			case 1:
				//srcOr
				return 14;
			case 2:
				//srcXor
				return 10;
			case 3:
				//srcBic
				return 3;
			case 4:
				//notSrcCopy
				return 6;
			case 5:
				//notSrcOr
				return 15;
			case 6:
				//notSrcXor
				return 7;
			case 7:
				//notSrcBic
				return 2;
			default:
				throw new IllegalArgumentException("Unknown mode " + drawMode);
		}
	}

	/**
	 * Updates pen stroke; the stroke is never thinner than one device pixel.
	 */
	private void updateStroke() {
		// Takes the larger of pen width and one device pixel, so lines never vanish when scaled
		// down; height is ignored.
		penStroke = new BasicStroke((float) Math.max(deviceScale.getWidth(), penSize.getWidth()));
	}

	public void setForeground(Color color) {
		foreground = color;

		// Rebuilds pen paint and composite from the stored pattern so they pick up the new color;
		// background and fill paints keep their old colors.
		setPenPattern(penPattern);
	}

	public void setBackground(Color color) {
		background = color;

		// Resets the background pattern to all-clear so it shows the new background.
		setBackgroundPattern(0L);
	}

	public void setTextSize(int size) {
		fontSize = size;

		// The font is rebuilt lazily on the next text draw.
		fontDirty = true;
	}

	public void setPenSize(int v, int h) {
		// Width takes h and height takes v; only width affects the stroke.
		penSize.setSize(h, v);

		updateStroke();

		// This is only reported. The stroke keeps using the width alone.
		if (h != v) {
			notImplemented("asymmetric PenSize");
		}
	}

	public void setMiterLimit(float f) {
		// Scales both pen dimensions by the factor; repeated calls compound.
		penSize.setSize(f * penSize.getWidth(), f * penSize.getHeight());

		updateStroke();
	}

	public void setPenMode(int mode) {
		drawMode = mode;

		// Reapplies the stored pen pattern so paint and composite reflect the new mode.
		setPenPattern(penPattern);
	}

	public void setHiliteColor(Color color) {
		notImplemented("HiliteColor: " + color);
	}

	public void endDocument() {
	}

	public void setHiliteMode() {
		notImplemented("HiliteMode");
	}

	/**
	 * Selects the font registered under the given number.
	 *
	 * @param mode  font number.
	 */
  public void setFont(int mode) {
    // Looks up names registered through addFontName; an unknown number falls back to Helvetica.
    fontName = (String) fontNames.get(IntegerCache.valueOf(mode));

		if (fontName == null) {
			fontName = "Helvetica";
		}

		fontDirty = true;
	}

	public void setFontStyle(int mode) {
		// The bits are mapped when the font is next built; see mapFontStyle.
		fontStyle = mode;

		fontDirty = true;
	}

	public void setTransferMode(int mode) {
		textMode = mode;
	}

	/**
	 * Draws rectangular image.
	 *
	 * @param image     source image, never <code>null</code>
	 * @param bounds    output rectangle.
	 * @param drawMode  drawing mode code.
	 */
	public void drawImage(final BufferedImage image, final Rectangle bounds, final int drawMode) {
		// The drawMode argument is not used; images always draw through the current composite.
		final BufferedImage preparedImage = ImageOps.prepare(image, (Boolean) null);
		// fitTransform stretches the prepared image's full size onto bounds.
		final Rectangle sourceRect = new Rectangle(preparedImage.getWidth(), preparedImage.getHeight());

		target.drawImage(new BufferedImageSource(preparedImage, false), ShapeUtils.fitTransform(sourceRect, bounds), null);
	}

	/**
	 * Paints shape using either pen paint/composite or fill or background paint.
	 *
	 * @param drawMode  drawing verb code.
	 * @param shape     shape to paint.
	 */
	private void paintShape(int drawMode, final Shape shape) {
		// 1: fill pattern fill, 2: outline, 3: pen pattern fill, 4: background pattern fill, 5: invert
		switch (drawMode) {
			case 1:
				// Fills reset to SrcOver because an earlier pen draw may have left a raster op
				// composite on the target.
				target.setComposite(AlphaComposite.SrcOver);
				target.fillOutline(shape, fillPaint, null, null);
				break;
			case 2:
				// Only the pen verbs, 2 and 3, use the mode-dependent composite.
				target.setComposite(composite);
				target.fillOutline(shape, null, penPaint, penStroke);
				break;
			case 3:
				target.setComposite(composite);
				target.fillOutline(shape, penPaint, null, null);
				break;
			case 4:
				target.setComposite(AlphaComposite.SrcOver);
				target.fillOutline(shape, backgroundPaint, null, null);
				break;
			case 5:
				// Paints white through the same XOR raster op used for modes 10 and 14.
				target.setComposite(new RasterOpComposite(5570569, null));
				target.fillOutline(shape, Color.white, null, null);
				break;
			default:
				// Unknown verbs draw nothing.
				break;
		}
	}

	// line

	public void drawLine(int x1, int y1, int x2, int y2) {
		paintShape(2, new Line2D.Float(x1, y1, x2, y2));

		// The end point becomes the current position, so lineTo and lineBy continue from here.
		currentX = x2;
		currentY = y2;
	}

	public void lineTo(int x, int y) {
		// Draws from the current position and moves it to the end point.
		drawLine(currentX, currentY, x, y);
	}

	public void lineBy(int x, int y) {
		// Arguments are offsets from the current position.
		drawLine(currentX, currentY, currentX + x, currentY + y);
	}

	// rect

	public void rect(int drawMode, Rectangle rect) {
		paintShape(drawMode, rect);

		// Stored after painting so that sameRect repeats it. The Rectangle is kept by reference.
		rectShape = rect;
	}

	public void sameRect(int drawMode) {
		// Repeats the last rectangle; draws nothing useful if no rectangle was drawn yet.
		paintShape(drawMode, rectShape);
	}

	// round rect

	public void roundRect(int drawMode, Rectangle roundRect) {
		// Corner sizes are never set here, so they stay zero and the corners are square.
		roundRectShape = new RoundRectangle2D.Double(roundRect.x, roundRect.y, roundRect.width, roundRect.height, cornerWidth, cornerHeight);

		paintShape(drawMode, roundRectShape);
	}

	public void sameRoundRect(int drawMode) {
		paintShape(drawMode, roundRectShape);
	}

	// oval

	public void oval(int drawMode, Rectangle bounds) {
		// Kept for sameOval.
		ellipseShape = new Ellipse2D.Double(bounds.x, bounds.y, bounds.width, bounds.height);

		paintShape(drawMode, ellipseShape);
	}

	public void sameOval(int drawMode) {
		paintShape(drawMode, ellipseShape);
	}

	// arc

	public void arc(int drawMode, Rectangle bounds, int angle, int sweep) {
		// Stored so later calls can reuse the same bounds with new angles.
		arcBounds = bounds;

		sameArc(drawMode, angle, sweep);
	}

	public void sameArc(int drawMode, int angle, int sweep) {
		// Angles are measured clockwise from 12 o'clock; Arc2D wants counter-clockwise from 3
		// o'clock, so 90 minus angle and a negated sweep. E.g. angle 0, sweep 90 becomes start 90,
		// extent -90. Outlines stay open; fills close as a pie.
		paintShape(drawMode, new Arc2D.Double(arcBounds, 90 - angle, -sweep, drawMode == 2 ? Arc2D.OPEN : Arc2D.PIE));
	}

	// polygon

	public void polygon(int drawMode, GeneralPath path) {
		// The path is kept by reference for samePolygon.
		pathShape = path;

		paintShape(drawMode, path);
	}

	public void samePolygon(int drawMode) {
		paintShape(drawMode, pathShape);
	}

	/**
	 * Draws text on the canvas using the foreground color and current font.
	 *
	 * @param x     text start X coordinate.
	 * @param y     text start Y coordinate.
	 * @param text  text to draw, never <code>null</code>.
	 */
	public void drawTextAt(int x, int y, final String text) {
		if (fontDirty) {
			// Building the font is deferred until text is drawn, so several font changes in a row
			// cost one lookup.
			font = FontFactory.getFont(fontName, mapFontStyle(fontStyle), fontSize, fontMap);

			fontDirty = false;
		}

		// Text always draws SrcOver in the foreground color, whatever the pen mode is.
		target.setComposite(AlphaComposite.SrcOver);

		target.drawGlyphs(font.createGlyphVector(target.getFontRenderContext(), text), x, y, foreground, null);

		// Remembered so drawTextBy can place the next run relative to this one.
		textX = x;
		textY = y;
	}

	public void drawTextBy(int dh, int dv, final String chars) {
		// Offsets are relative to the last text start, not to the end of the last text.
		drawTextAt(textX + dh, textY + dv, chars);
	}

	public void addFontName(int fontId, String text) {
		// The stored text becomes the font name for setFont under this number; a later
		// entry replaces an earlier one.
		fontNames.put(IntegerCache.valueOf(fontId), text);
	}


	/**
	 * Polygon grouping records are accepted but only reported.
	 */
	public void beginPath() {
		notImplemented("PolyBegin");
	}


	public void endPath() {
		notImplemented("PolyEnd");
	}


	public void ignorePath() {
		notImplemented("PolyIgnore");
	}


	public void smoothPath(int flags) {
		notImplemented("PolySmooth");
	}


	public void closePath() {
		notImplemented("PolyClose");
	}
}
