/*
 * Describes a brush by a style code, a color, a hatch index or a private copy of a pattern bitmap.
 * The renderer asks it for a tile image to paint with through createImage, which reads the
 * background color and background mode from the current GdiState.
 */
package com.quaridor.metafile.render;

import com.quaridor.image.ImageOps;
import com.quaridor.metafile.CloneableBase;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 A GDI brush: solid, hatched or bitmap pattern.
 */
class GdiBrush extends CloneableBase {
	///////////////////////////////////////////////////////////////////////////
	// instance data
	///////////////////////////////////////////////////////////////////////////

	public final int brushStyle;
	public final Color color;

	public final int hatchStyle; // for hatched brushes (style 2)
	/**
	 * Set only by the bitmap constructor, and createImage checks it before brushStyle.
	 */
	public final BufferedImage bitmap; // for pattern brushes (style 5)

	/**
	 * Fully transparent color that is used as the hatch background when the background mode is 1.
	 */
	private static final Color transparentColor=new Color(0, 0, 0, 0);

	/**
	 * Pattern image built from an all-ones bit mask, which is colorized for brushes that are not
	 * hatched.
	 */
	private static final BufferedImage nullPattern=ImageOps.fromBits(0xffffffffffffffffL);
	/**
	 * Indexed by hatchStyle, so the order of the entries must match the hatch codes in the
	 * comments.
	 */
	private static final BufferedImage hatchPatterns[]={
		ImageOps.fromBits(0xff00000000000000L), // 0 - HS_HORIZONTAL
		ImageOps.fromBits(0x8080808080808080L), // 1 - HS_VERTICAL
		ImageOps.fromBits(0x8040201008040201L), // 2 - HS_FDIAGONAL
		ImageOps.fromBits(0x8001020408102040L), // 3 - HS_BDIAGONAL
		ImageOps.fromBits(0xff80808080808080L), // 4 - HS_CROSS
		ImageOps.fromBits(0x8041221408142241L), // 5 - HS_DIAGCROSS
	};

	///////////////////////////////////////////////////////////////////////////
	// object overrides
	///////////////////////////////////////////////////////////////////////////

	public String toString() {
		return "GdiBrush{style=0x"+Integer.toHexString(brushStyle)+" hatch="+hatchStyle+" color="+color+"}";
	}

	///////////////////////////////////////////////////////////////////////////
	// constructor
	///////////////////////////////////////////////////////////////////////////

	public GdiBrush(BufferedImage bitmap) {
		// The image is copied, so later changes to the caller's image do not alter this brush.
		this.bitmap=ImageOps.copyImage(bitmap, null);
		brushStyle=5;
		color=null;
		hatchStyle=0;
	}

	/**
	 * The bitmap is left null, so createImage builds its tile from the style, the hatch index and
	 * the color.
	 */
	public GdiBrush(int brushStyle, Color color, int hatchStyle) {
		this.brushStyle=brushStyle;
		this.color=color;
		this.hatchStyle=hatchStyle;
		bitmap=null;
	}

	/**
	 * Style 2 with a hatch index from 0 to 5 gives a colorized hatch pattern. Any other style, or
	 * a hatch index outside that range, takes the last return.
	 */
	public BufferedImage createImage(GdiState gdiState) {
		if (bitmap != null) return bitmap;
		if (brushStyle == 2 && hatchStyle >= 0 && hatchStyle < hatchPatterns.length) {
			// background mode 1 is transparent
			Color backColor=gdiState.bkMode == 1 ? transparentColor : gdiState.backgroundColor;
			return ImageOps.colorize(hatchPatterns[hatchStyle], color, backColor);
		}

		// A copy of the shared pattern is colorized, so the static image itself is never passed
		// on.
		return ImageOps.colorize(ImageOps.copyOf(nullPattern), color, Color.green);
	}
}
