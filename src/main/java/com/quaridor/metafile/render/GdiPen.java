package com.quaridor.metafile.render;

import com.quaridor.metafile.CloneableBase;

import java.awt.Color;

/**
 A GDI pen: style bits (line style, end cap, join), width in logical units and color.
 */
class GdiPen extends CloneableBase {
	/**
	 * The low four bits pick the line style, where 5 is the null pen. Bits 8-15 hold the end cap
	 * and join.
	 */
	public final int style;
	public final int width;
	public final Color color;

	public GdiPen(int style, int width, Color color) {
		this.style=style;
		this.width=width;
		this.color=color;
	}

	public String toString() {
		return "GdiPen{style=0x"+Integer.toHexString(style)+" width="+width+" color="+color+"}";
	}
}
