/*
 * Builds a fixed table of brushes, pens and fonts once, when the class loads, and hands them out
 * by slot index, so callers get the same shared instance each time and must cast it to the
 * expected type.
 */
package com.quaridor.metafile.render;

import com.quaridor.metafile.LogFont;

import java.awt.Color;

/**
 * Retrieves stock object by index.
 */
class StockObjects {
	/**
	 * Twenty slots, some of which the static block leaves null.
	 */
	private static final Object[] objects = new Object[20];


	static {
		objects[0] = new GdiBrush(0, Color.white, 0);
		objects[1] = new GdiBrush(0, Color.lightGray, 0);
		objects[2] = new GdiBrush(0, Color.gray, 0);
		objects[3] = new GdiBrush(0, Color.darkGray, 0);
		objects[4] = new GdiBrush(0, Color.black, 0);
		objects[5] = new GdiBrush(1, Color.black, 0);
		objects[6] = new GdiPen(0, 0, Color.white);
		objects[7] = new GdiPen(0, 0, Color.black);
		objects[8] = new GdiPen(5, 0, Color.black);

		objects[10] = createFont(12, 49, "Monospaced");
		objects[11] = createFont(12, 49, "Monospaced");
		objects[12] = createFont(12, 34, "MS Sans Serif");
		objects[13] = createFont(16, 34, "Tahoma");
		objects[14] = createFont(16, 34, "SansSerif");
		objects[15] = null;
		objects[16] = createFont(16, 49, "Monospaced");
		objects[17] = createFont(-11, 34, "MS Sans Serif");
	}


	private StockObjects() {
	}


	/**
	 * Sets only height, pitch-and-family and face name, so every other LogFont field keeps its
	 * default.
	 */
	private static LogFont createFont(final int height, final int pitchAndFamily, final String faceName) {
		final LogFont o = new LogFont();

		o.height = height;
		o.pitchAndFamily = pitchAndFamily;
		o.faceName = faceName;

		return o;
	}


	public static Object getStockObject(int i) {
		// An index outside 0 to 19 throws ArrayIndexOutOfBoundsException, and slots 9, 15, 18 and
		// 19 return null.
		return objects[i];
	}
}
