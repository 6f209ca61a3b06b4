package com.quaridor.metafile.render;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 Draws through a GDI ternary raster operation: the drawn pixels are the source, the optional
 pattern image the brush. The operation acts on the color bits; the destination keeps its alpha,
 and fully transparent source pixels leave it unchanged.
 */
class RasterOpComposite implements Composite {
	/** the ternary codes of the 16 binary raster ops, with the pen taken as the source */
	private static final int[] ROP2_CODES={
		0x00000042, 0x001100A6, 0x00220326, 0x00330008, 0x00440328, 0x00550009, 0x00660046, 0x007700E6,
		0x008800C6, 0x00990066, 0x00AA0029, 0x00BB0226, 0x00CC0020, 0x00DD0228, 0x00EE0086, 0x00FF0062,
	};

	private final int rop3;
	private final BufferedImage pattern;

	/**
	 @param rop3 ternary raster op code; bits 16-23 select the operation
	 @param pattern brush pattern, tiled from the device origin; may be null when the op does not use it
	 */
	public RasterOpComposite(int rop3, BufferedImage pattern) {
		this.rop3=rop3;
		this.pattern=pattern;
	}

	/**
	 Maps a binary raster op (1 to 16) to its ternary code; any other value gives source copy.
	 */
	public static int toTernaryRop(int rop2) {
		// rop2 is 1-based, so rop2 13 reads index 12.
		return rop2 >= 1 && rop2 <= 16 ? ROP2_CODES[rop2 - 1] : 0x00CC0020;
	}

	/**
	 True when the result depends on the brush: the pattern bits 0xF0 and 0x0F give different values.
	 */
	public static boolean needsPattern(int rop3) {
		// Bits 16-23 are the operation. For 0x00CC0020 this gives 0xCC, whose halves are equal, so
		// source copy needs no pattern.
		int op=(rop3 >> 16) & 0xff;
		return (op >> 4) != (op & 0xf);
	}

	public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel, RenderingHints hints) {
		final int op=(rop3 >> 16) & 0xff;
		return new CompositeContext() {
			public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
				// Only the overlap of source and destination is processed.
				int w=Math.min(src.getWidth(), dstIn.getWidth());
				int h=Math.min(src.getHeight(), dstIn.getHeight());
				// These row buffers are reused for every row.
				int[] s=new int[w], d=new int[w], p=new int[w], r=new int[w];
				// 0 and 255 are constant results and 170 keeps the destination; they are set here
				TernaryRasterOp ternary=op == 0 || op == 170 || op == 255 ? null : new TernaryRasterOp(op);
				for (int y=0; y < h; y++) {
					for (int x=0; x < w; x++) {
						// Pixels pass through the color models as packed ARGB, so any raster
						// layout works, one pixel at a time.
						s[x]=srcColorModel.getRGB(src.getDataElements(src.getMinX() + x, src.getMinY() + y, null));
						d[x]=dstColorModel.getRGB(dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, null));
						if (pattern != null) {
							// floorMod keeps the tiling aligned to the device origin for negative
							// coordinates as well.
							p[x]=pattern.getRGB(Math.floorMod(dstIn.getMinX() + x, pattern.getWidth()),
								Math.floorMod(dstIn.getMinY() + y, pattern.getHeight()));
						}
						// r is passed as the destination array, so it starts with the destination
						// pixels or the constant result.
						r[x]=op == 0 ? 0 : op == 255 ? ~0 : d[x];
					}
					if (ternary != null) ternary.apply(w, s, r, p);
					for (int x=0; x < w; x++) {
						// Alpha comes from the destination and color from the result. For example,
						// d 0x80102030 with r 0x00FFFFFF gives 0x80FFFFFF.
						int rgb=(s[x] >>> 24) == 0 ? d[x] : (d[x] & 0xff000000) | (r[x] & 0xffffff);
						dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dstColorModel.getDataElements(rgb, null));
					}
				}
			}

			public void dispose() {
			}
		};
	}
}
