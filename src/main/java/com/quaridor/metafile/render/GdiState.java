package com.quaridor.metafile.render;

import com.quaridor.io.CharsetCodePage;
import com.quaridor.io.DefaultStringDecoder;
import com.quaridor.io.StringDecoder;
import com.quaridor.io.SymbolCodePage;
import com.quaridor.metafile.CloneableBase;
import com.quaridor.metafile.LogFont;
import com.quaridor.vector.ScaleSize;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 The device context of a GDI metafile: everything SaveDC keeps and RestoreDC brings back.
 */
class GdiState extends CloneableBase {
	/** the logical window, mapped onto the viewport by the world transform */
	public Rectangle2D window;
	/** the viewport, in the coordinates of the metafile bounds */
	public Rectangle2D viewport;
	public AffineTransform worldTransform=new AffineTransform();
	/** null for no clip */
	public Area clipArea;
	/** the path being recorded between BeginPath and EndPath, else null */
	public GeneralPath pathBuilder;
	/** the last recorded path */
	public GeneralPath path=new GeneralPath();

	public Point currentPos=new Point();
	public Point textPosition=new Point();

	public GdiPen pen=(GdiPen)StockObjects.getStockObject(7);
	public GdiBrush brush=(GdiBrush)StockObjects.getStockObject(0);
	public LogFont fontSpec=(LogFont)StockObjects.getStockObject(13);

	public Color backgroundColor=Color.white;
	public Color textColor=Color.black;
	/** 1 transparent, 2 opaque */
	public int bkMode=2;
	/** 1 alternate, 2 winding */
	public int polyMode=1;
	public int rop2=13;
	public int stretchMode=1;
	public int textAlign;
	/** 1 counterclockwise, 2 clockwise */
	public int arcDirection=1;
	public float miterLimit=10.0f;

	public GdiState(Rectangle2D windowRect) {
		// Window and viewport start as separate copies of one rectangle, so the initial mapping is
		// one to one and later edits never reach the caller's rectangle.
		window=(Rectangle2D)windowRect.clone();
		viewport=(Rectangle2D)windowRect.clone();
	}

	public Object clone() {
		// Window, viewport, transform, clip, paths and points are copied so changes after SaveDC
		// do not alter the saved state. Pen, brush and font are shared by reference.
		GdiState copy=(GdiState)super.clone();
		copy.window=(Rectangle2D)window.clone();
		copy.viewport=(Rectangle2D)viewport.clone();
		copy.worldTransform=new AffineTransform(worldTransform);
		if (clipArea != null) copy.clipArea=new Area(clipArea);
		if (pathBuilder != null) copy.pathBuilder=new GeneralPath(pathBuilder);
		copy.path=new GeneralPath(path);
		copy.currentPos=new Point(currentPos);
		copy.textPosition=new Point(textPosition);
		return copy;
	}

	public int windingRule() {
		// Any polyMode other than 2 falls back to even-odd.
		return polyMode == 2 ? GeneralPath.WIND_NON_ZERO : GeneralPath.WIND_EVEN_ODD;
	}

	/** false for the null pen (style 5) */
	public boolean hasPen() {
		// Only the low four style bits are compared, so cap and join bits do not make a null pen
		// visible.
		return pen != null && (pen.style & 0xf) != 5;
	}

	/** false for the null brush (style 1) */
	public boolean hasBrush() {
		return brush != null && brush.brushStyle != 1;
	}

	/**
	 A solid brush gives its color; hatched and pattern brushes tile their image, one image pixel
	 to one device pixel.
	 */
	public Paint createPaint(ScaleSize inverseScale) {
		if (!hasBrush()) return null;
		// Style 0 is solid, and its color serves directly as the paint.
		if (brush.brushStyle == 0) return brush.color;
		BufferedImage image=brush.createImage(this);
		// The tile size is the image size times the inverse scale, which is one device pixel in
		// user units. For example, an 8-pixel hatch at inverse scale 0.5 gives a 4-unit tile.
		return new TexturePaint(image, new Rectangle2D.Double(0, 0,
			image.getWidth() * inverseScale.getWidth(), image.getHeight() * inverseScale.getHeight()));
	}

	/**
	 The pen as a stroke, never thinner than one device pixel. Style bits: 0-3 line style, 8-11
	 end cap (round, square, flat), 12-15 join (round, bevel, miter).
	 */
	public Stroke createStroke(ScaleSize inverseScale) {
		if (pen == null) return null;
		// A pen of width 0 at inverse scale 0.25 strokes 0.25 units wide.
		float width=(float)Math.max(pen.width, inverseScale.getWidth());
		// Any cap or join value other than the two listed gives round.
		int cap=(pen.style & 0xf00) == 0x100 ? BasicStroke.CAP_SQUARE
			: (pen.style & 0xf00) == 0x200 ? BasicStroke.CAP_BUTT : BasicStroke.CAP_ROUND;
		int join=(pen.style & 0xf000) == 0x1000 ? BasicStroke.JOIN_BEVEL
			: (pen.style & 0xf000) == 0x2000 ? BasicStroke.JOIN_MITER : BasicStroke.JOIN_ROUND;
		float[] dash=null;
		// Any other style, including 0 and 5, draws solid here.
		switch (pen.style & 0xf) {
			case 1: dash=new float[] {18, 6}; break;
			case 2: dash=new float[] {3, 3}; break;
			case 3: dash=new float[] {9, 6, 3, 6}; break;
			case 4: dash=new float[] {9, 3, 3, 3, 3, 3}; break;
		}
		if (dash != null) {
			// Dash lengths are multiples of the width, so the pattern keeps its proportions. Width
			// 2 turns {18, 6} into {36, 12}.
			for (int i=0; i < dash.length; i++) dash[i]*=width;
		}
		// BasicStroke throws for a miter limit below 1 with a miter join, so the limit is clamped.
		return new BasicStroke(width, cap, join, Math.max(1.0f, miterLimit), dash, 0.0f);
	}

	/**
	 The decoder for 8-bit text in the current font's character set.
	 */
	public StringDecoder decoder() {
		// Unlisted character sets use the default decoder. Listed code pages get a new decoder on
		// each call.
		switch (fontSpec.charSet) {
			case 2: return SymbolCodePage.getInstance();
			case 128: return new CharsetCodePage("Shift_JIS");
			case 129: return new CharsetCodePage("x-windows-949");
			case 134: return new CharsetCodePage("GBK");
			case 136: return new CharsetCodePage("Big5");
			case 161: return new CharsetCodePage("windows-1253");
			case 162: return new CharsetCodePage("windows-1254");
			case 177: return new CharsetCodePage("windows-1255");
			case 178: return new CharsetCodePage("windows-1256");
			case 186: return new CharsetCodePage("windows-1257");
			case 204: return new CharsetCodePage("windows-1251");
			case 238: return new CharsetCodePage("windows-1250");
			default: return DefaultStringDecoder.getInstance();
		}
	}
}
