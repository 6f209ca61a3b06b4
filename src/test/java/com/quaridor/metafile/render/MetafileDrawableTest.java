package com.quaridor.metafile.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaridor.io.ArrayDataSource;
import com.quaridor.metafile.Metafile;
import com.quaridor.metafile.MetafileFormatException;
import com.quaridor.metafile.WmfRenderer;
import com.quaridor.vector.GraphicsTarget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * Metafiles written record by record and played through MetafileDrawable, as picture fills draw
 * them, onto a 100 x 100 image.
 */
public class MetafileDrawableTest {
	private static final int RED = 0x0000ff, BLUE = 0xff0000, GREEN = 0x00ff00; // COLORREF is 0x00bbggrr

	/** Placeable WMF whose window is twice the size of its bounds, so logical units are halved. */
	@Test
	public void wmfShapesAndText() {
		Bytes r = wmfHeader();
		// 0x020c sets a 200 x 200 window over the 100 x 100 bounds, so logical 80 lands on pixel
		// 40: the rectangle 20-80 becomes 10-40 and the polygon 120,20 180,20 180,80 becomes 60,10
		// 90,10 90,40.
		r.wmf(0x020b, 0, 0); // SetWindowOrg y, x
		r.wmf(0x020c, 200, 200); // SetWindowExt
		r.wmf(0x02fa, 0, 1, 0).i32(RED); // CreatePenIndirect: style, width, color
		// WMF objects take the lowest free slot: the pen is 0, the brushes 1 and 2, the font 3.
		r.wmf(0x012d, 0);
		r.wmf(0x02fc, 0).i32(BLUE).i16(0); // CreateBrushIndirect
		r.wmf(0x012d, 1);
		r.wmf(0x041b, 80, 80, 20, 20); // Rectangle bottom, right, top, left
		r.wmf(0x02fc, 0).i32(GREEN).i16(0);
		r.wmf(0x012d, 2);
		r.wmf(0x0324, 3, 120, 20, 180, 20, 180, 80); // Polygon
		r.wmf(0x0209).i32(0); // SetTextColor black
		r.wmf(0x0102, 1); // SetBkMode transparent
		// A height of -40 asks for a 40-unit character height, 20 pixels after halving; the face
		// name is zero-padded to 32 bytes.
		r.wmf(0x02fb, -40, 0, 0, 0, 400).i32(0).i32(0).ascii("Dialog", 32);
		r.wmf(0x012d, 3);
		// Text at logical (20,120), pixel (10,60), where assertPicture counts dark pixels.
		r.wmf(0x0521, 2).ascii("HH", 2).i16(120).i16(20); // TextOut: length, text, y, x
		r.wmf(0x0000);
		// WMF record sizes are in 16-bit words.
		assertPicture(draw(r.fixSizes(true)));
	}

	/** Hatch 2 (HS_FDIAGONAL) runs down from left to right, hatch 3 (HS_BDIAGONAL) up. */
	@Test
	public void wmfDiagonalHatches() {
		Bytes r = wmfHeader();
		// Style 5 keeps outlines out of the sampled pixels.
		r.wmf(0x02fa, 5, 0, 0).i32(0); // CreatePenIndirect: null pen
		r.wmf(0x012d, 0);
		r.wmf(0x02fc, 2).i32(0).i16(2); // CreateBrushIndirect: hatched, black, HS_FDIAGONAL
		r.wmf(0x012d, 1);
		r.wmf(0x041b, 50, 50, 10, 10);
		r.wmf(0x02fc, 2).i32(0).i16(3); // HS_BDIAGONAL
		r.wmf(0x012d, 2);
		r.wmf(0x041b, 90, 90, 50, 50);
		r.wmf(0x0000);
		BufferedImage image = draw(r.fixSizes(true));
		// One pixel on each hatch's diagonal and one just off it; which one is black gives the
		// direction.
		assertEquals(0x000000, rgb(image, 21, 21));
		assertEquals(0xffffff, rgb(image, 21, 19));
		assertEquals(0x000000, rgb(image, 61, 59));
		assertEquals(0xffffff, rgb(image, 61, 61));
	}

	/** PatBlt with the brush pattern and with inverting, and a brush restored with the saved DC. */
	@Test
	public void wmfRasterOpsAndSavedState() {
		Bytes r = wmfHeader();
		r.wmf(0x02fc, 0).i32(BLUE).i16(0);
		r.wmf(0x012d, 0);
		r.wmf(0x001e); // SaveDC
		r.wmf(0x02fc, 0).i32(RED).i16(0);
		r.wmf(0x012d, 1);
		// The 32-bit raster op 0x00F00021 is written low word first.
		r.wmf(0x061d, 0x0021, 0x00f0, 10, 10, 0, 0); // PatBlt PATCOPY: rop, height, width, y, x
		// -1 restores the latest saved state, bringing back the blue brush for the second PatBlt.
		r.wmf(0x0127, -1); // RestoreDC
		r.wmf(0x061d, 0x0021, 0x00f0, 10, 10, 0, 20);
		r.wmf(0x061d, 0x0009, 0x0055, 10, 10, 0, 40); // DSTINVERT
		r.wmf(0x0000);
		BufferedImage image = draw(r.fixSizes(true));
		// rgb() gives 0xRRGGBB, so the COLORREF RED (0x0000ff) reads back as 0xff0000.
		assertEquals(0xff0000, rgb(image, 5, 5));
		assertEquals(0x0000ff, rgb(image, 25, 5));
		assertEquals(0x000000, rgb(image, 45, 5));
		assertEquals(0xffffff, rgb(image, 65, 5));
	}

	/** A WMF without the placeable header takes its bounds from the window it sets. */
	@Test
	public void nonPlaceableWmf() {
		Bytes r = new Bytes(true);
		r.i16(2).i16(9).i16(0x300).i32(0).i16(1).i32(0).i16(0); // disk metafile header
		r.wmf(0x020b, 0, 0);
		// A 100 x 100 window maps logical units one to one onto the picture.
		r.wmf(0x020c, 100, 100);
		r.wmf(0x02fc, 0).i32(BLUE).i16(0);
		r.wmf(0x012d, 0);
		r.wmf(0x041b, 80, 80, 20, 20);
		r.wmf(0x0000);
		BufferedImage image = draw(r.fixSizes(true));
		assertEquals(0x0000ff, rgb(image, 50, 50));
		assertEquals(0xffffff, rgb(image, 10, 10));
	}

	/** The Dual flag of the EMF+ header tells EMF+ Dual (5) from EMF+ only (4). */
	@Test
	public void emfPlusHeaderFlags() throws IOException {
		for (int flags = 0; flags < 2; flags++) {
			Bytes r = emfHeader();
			// A comment record of 28 data bytes carrying an EMF+ header; bit 0 of its flags
			// selects Dual, so flags 0 gives version 4 and 1 gives 5.
			r.emf(70, 28, 0x2B464D45).i16(0x4001).i16(flags).i32(28).i32(16).i32(0xDBC01002).i32(0).i32(96).i32(96);
			// EMR_EOF: 8 bytes of type and size plus three 32-bit fields make 20 bytes.
			r.emf(14, 0, 16, 20);
			assertEquals(4 + flags, new Metafile(new ArrayDataSource(r.fixSizes(false))).getHeader().getVersion());
		}
	}

	/** The character advances of ExtTextOut reach the renderer, in WMF after an odd-length string. */
	@Test
	public void extTextOutAdvances() throws IOException {
		assertArrayEquals(new int[] {10, 10}, textAdvances(emf()));
		Bytes r = wmfHeader();
		// The 3-byte string is padded to 4 so the advances start on a word boundary; they must be
		// read after the pad.
		r.wmf(0x0a32, 20, 10, 3, 0).ascii("HHH", 4).i16(7).i16(8).i16(9); // y, x, length, options, text, dx
		r.wmf(0x0000);
		assertArrayEquals(new int[] {7, 8, 9}, textAdvances(r.fixSizes(true)));
	}

	/** Creating a font leaves the selected one in use; a bitmap's source origin lands on the destination. */
	@Test
	public void emfUnselectedFontAndBitmapSource() {
		Bytes r = emfHeader();
		r.emf(18, 1);
		r.emf(82, 1, -40, 0, 0, 0, 400, 0, 0).utf16("Dialog", 32);
		// Font 1, 40 units high, stays selected; font 2 is created but never selected.
		r.emf(37, 1);
		r.emf(82, 2, -8, 0, 0, 0, 400, 0, 0).utf16("Dialog", 32);
		// Text at (10,10) with no advances; only 40-unit glyphs reach the band y 25 to 45 counted
		// below.
		r.emf(84, 0, 0, 0, 0, 1, 0, 0, 10, 10, 1, 76, 0, 0, 0, 0, 0, 0).utf16("H", 2);
		// StretchBlt of the right half of a red-red-blue-blue row onto (50,10)-(90,30): bounds,
		// destination, raster op, source origin, transform, background, usage, offsets, source size
		r.emf(77, 0, 0, 0, 0, 50, 10, 40, 20, 0xCC0020, 2, 0, 0x3F800000, 0, 0, 0x3F800000, 0, 0, 0, 0, 108, 40, 148, 12, 2, 1);
		// 4 x 1 pixels at 24 bits: one 12-byte row, already a multiple of 4, so no padding.
		r.i32(40).i32(4).i32(1).i16(1).i16(24).i32(0).i32(12).i32(0).i32(0).i32(0).i32(0);
		// Pixels are stored blue, green, red: red, red, blue, blue; source x 2, 2 wide, picks the
		// blue pair.
		r.bytes(0, 0, 0xff, 0, 0, 0xff, 0xff, 0, 0, 0xff, 0, 0);
		r.emf(14, 0, 16, 20);
		BufferedImage image = draw(r.fixSizes(false));
		int dark = 0;
		for (int y = 25; y < 45; y++) {
			for (int x = 10; x < 40; x++) {
				if (rgb(image, x, y) == 0) dark++;
			}
		}
		assertTrue("large text drawn", dark > 10);
		assertEquals(0x0000ff, rgb(image, 70, 20));
	}

	@Test
	public void emfShapesAndText() {
		assertPicture(draw(emf()));
	}

	@Test
	public void pictRectangle() {
		Bytes r = pictHeader();
		r.i16(0x001a).i16(0xffff).i16(0).i16(0); // RGBFgCol red
		// PICT coordinates are big-endian; colors use 16 bits per channel.
		r.i16(0x0031).i16(10).i16(10).i16(40).i16(40); // paintRect top, left, bottom, right
		r.i16(0x00ff);
		BufferedImage image = draw(r.toByteArray());
		assertEquals(0xff0000, rgb(image, 25, 25));
		assertEquals(0xffffff, rgb(image, 45, 25));
		assertEquals(0xffffff, rgb(image, 5, 5));
	}

	/** 32-bit pixels packed by component planes, and 8-bit indexed pixels with a color table */
	@Test
	public void pictBitmaps() {
		Bytes r = pictHeader();
		// The high bit of row bytes marks a pixel map; 8 bytes per row hold two 32-bit pixels.
		r.i16(0x009a).i32(0xff).i16(0x8008).i16(0).i16(0).i16(2).i16(2); // DirectBitsRect: row bytes, bounds
		// Pack type 4 stores each row as separate red, green and blue planes; 3 components, so no
		// alpha plane.
		r.i16(0).i16(4).i32(0).i32(72 << 16).i32(72 << 16).i16(16).i16(32).i16(3).i16(8).i32(0).i32(0).i32(0);
		// The 2 x 2 source is stretched to (10,10)-(50,50), 20 pixels per source pixel.
		r.i16(0).i16(0).i16(2).i16(2).i16(10).i16(10).i16(50).i16(50).i16(0); // source, destination, mode
		// Each row is a byte count of 7, then a literal run of 6: red plane ff 00, green 00 ff,
		// blue 00 00 give red and green; the second row gives blue and white.
		r.bytes(7, 5, 0xff, 0, 0, 0xff, 0, 0, 7, 5, 0, 0xff, 0, 0xff, 0xff, 0xff); // red green / blue white
		r.i16(0x0098).i16(0x8008).i16(0).i16(0).i16(2).i16(2); // PackBitsRect
		r.i16(0).i16(0).i32(0).i32(72 << 16).i32(72 << 16).i16(0).i16(8).i16(1).i16(8).i32(0).i32(0).i32(0);
		// Color table with size field 1, meaning two entries: index 0 red, index 1 blue.
		r.i32(0).i16(0).i16(1).i16(0).i16(0xffff).i16(0).i16(0).i16(1).i16(0).i16(0).i16(0xffff); // red, blue
		// Destination (60,10)-(90,40), 15 pixels per source pixel.
		r.i16(0).i16(0).i16(2).i16(2).i16(10).i16(60).i16(40).i16(90).i16(0);
		// Flag 1 copies two bytes, flag 0xfb (-5) repeats 0 six times, filling the 8 row bytes.
		r.bytes(5, 1, 0, 1, 0xfb, 0, 5, 1, 1, 0, 0xfb, 0); // PackBits rows 0 1 / 1 0
		r.i16(0x00ff);
		BufferedImage image = draw(r.toByteArray());
		assertEquals(0xff0000, rgb(image, 20, 20));
		assertEquals(0x00ff00, rgb(image, 40, 20));
		assertEquals(0x0000ff, rgb(image, 20, 40));
		assertEquals(0xffffff, rgb(image, 40, 40));
		assertEquals(0xff0000, rgb(image, 65, 15));
		assertEquals(0x0000ff, rgb(image, 85, 15));
		assertEquals(0x0000ff, rgb(image, 65, 35));
	}

	@Test
	public void truncatedMetafileFails() {
		byte[] emf = emf();
		// Drops the 20-byte EOF and 10 bytes of the text record, so its declared size runs past
		// the data.
		byte[] cut = new byte[emf.length - 30];
		System.arraycopy(emf, 0, cut, 0, cut.length);
		try {
			draw(cut);
			fail("truncated EMF drawn");
		} catch (MetafileFormatException e) {
			// expected
		}
	}

	/** A pen pattern keeps its bits when the foreground color changes after it. */
	@Test
	public void pictPatternAfterColorChange() {
		Bytes r = pictHeader();
		// Big-endian words set pattern rows 0, 2, 4 and 6.
		r.i16(0x0009).i32(0xff00ff00).i32(0xff00ff00); // PnPat: every other row set
		r.i16(0x001a).i16(0xffff).i16(0).i16(0);
		r.i16(0x0031).i16(10).i16(10).i16(40).i16(40);
		r.i16(0x00ff);
		BufferedImage image = draw(r.toByteArray());
		// 24 mod 8 = 0 is a set row, 25 mod 8 = 1 a clear one, so the pattern is anchored at the
		// picture origin.
		assertEquals(0xff0000, rgb(image, 25, 24));
		assertEquals(0xffffff, rgb(image, 25, 25));
	}

	/** The codes that read neither source nor brush: keep the destination, black, white. */
	@Test
	public void ropsOfTheDestinationAlone() {
		int[] dst = {0x123456};
		// 170 (0xAA) leaves the destination, 0 clears it, 255 sets all 32 bits (-1); the source
		// values differ so a code that read them would show it.
		new TernaryRasterOp(170).apply(1, new int[] {-1}, dst, null);
		assertEquals(0x123456, dst[0]);
		new TernaryRasterOp(0).apply(1, new int[] {-1}, dst, null);
		assertEquals(0, dst[0]);
		new TernaryRasterOp(255).apply(1, new int[] {0}, dst, null);
		assertEquals(-1, dst[0]);
	}

	/** Placeable header with bounds 0,0-100,100, then the WMF header */
	private static Bytes wmfHeader() {
		Bytes r = new Bytes(true);
		r.i32(0x9AC6CDD7).i16(0).i16(0).i16(0).i16(100).i16(100).i16(1440).i32(0);
		// The checksum is the XOR of the ten preceding words: 0xCDD7 ^ 0x9AC6 = 0x5711, the two
		// 100s cancel, leaving 1440. Changing the bounds or units per inch means changing it.
		r.i16(0x5711 ^ 1440);
		// The header declares 4 objects, slots 0 to 3.
		return r.i16(1).i16(9).i16(0x300).i32(0).i16(4).i32(0).i16(0);
	}

	/** PICT 2 with frame 0,0-100,100 and an extended header at 72 dpi */
	private static Bytes pictHeader() {
		Bytes r = new Bytes(false);
		r.i16(0).i16(0).i16(0).i16(100).i16(100).i16(0x0011).i16(0x02ff);
		// Version -2 marks the extended header; resolutions are 16.16 fixed point.
		return r.i16(0x0c00).i16(-2).i16(0).i32(72 << 16).i32(72 << 16).i16(0).i16(0).i16(100).i16(100).i32(0);
	}

	/** EMF header with bounds 0,0-99,99 mapped one to one onto the picture */
	private static Bytes emfHeader() {
		Bytes r = new Bytes(true);
		// Frame 1000 hundredths of a millimetre at 1000 pixels per 100 mm spans 100 pixels,
		// matching the inclusive bounds 0-99.
		return r.emf(1, 0, 0, 99, 99, 0, 0, 1000, 1000, 0x464D4520, 0x10000, 0, 0, 0, 0, 0, 0, 1000, 1000, 100, 100);
	}

	private static byte[] emf() {
		Bytes r = emfHeader();
		// EMF slot 0 is reserved, so objects start at 1.
		r.emf(38, 1, 0, 1, 0, RED); // CreatePen: index, style, width, color
		r.emf(37, 1);
		r.emf(39, 2, 0, BLUE, 0); // CreateBrushIndirect
		r.emf(37, 2);
		r.emf(43, 10, 10, 40, 40); // Rectangle
		r.emf(39, 3, 0, GREEN, 0);
		r.emf(37, 3);
		// Triangle (60,10) (90,10) (90,40): (85,15) lies inside, (65,35) outside.
		r.emf(3, 60, 10, 90, 40, 3, 60, 10, 90, 10, 90, 40); // Polygon: bounds, count, points
		r.emf(24, 0); // SetTextColor
		r.emf(18, 1); // SetBkMode
		r.emf(82, 4, -20, 0, 0, 0, 400, 0, 0).utf16("Dialog", 32);
		r.emf(37, 4);
		// ExtTextOutW: bounds, graphics mode, scales, reference point, count, string offset,
		// options, rectangle, dx offset, then the string and the dx
		r.emf(84, 0, 0, 0, 0, 1, 0, 0, 10, 60, 2, 76, 0, 0, 0, 0, 0, 80).utf16("HH", 2).i32(10).i32(10);
		r.emf(14, 0, 16, 20);
		return r.fixSizes(false);
	}

	/** The rectangle (10,10)-(40,40) blue with a red border, the green triangle, black text. */
	private static void assertPicture(BufferedImage image) {
		assertEquals(0x0000ff, rgb(image, 25, 25));
		assertEquals(0xffffff, rgb(image, 5, 25));
		assertEquals(0xffffff, rgb(image, 45, 25));
		// A one-unit pen centred on the edge may land on either pixel.
		assertTrue(rgb(image, 10, 25) == 0xff0000 || rgb(image, 9, 25) == 0xff0000);
		assertEquals(0x00ff00, rgb(image, 85, 15));
		assertEquals(0xffffff, rgb(image, 65, 35));
		int dark = 0;
		for (int y = 60; y < 90; y++) {
			for (int x = 10; x < 40; x++) {
				if (rgb(image, x, y) == 0) dark++;
			}
		}
		assertTrue("text drawn", dark > 10);
	}

	private static BufferedImage draw(byte[] data) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 100);
		// The image is filled white first, so untouched pixels read 0xffffff.
		new MetafileDrawable(new ArrayDataSource(data), new HashMap()).render(new GraphicsTarget(g), new Rectangle2D.Double(0, 0, 100, 100));
		g.dispose();
		return image;
	}

	/** The advances handed to the renderer with the last text drawn */
	private static int[] textAdvances(byte[] data) throws IOException {
		final int[][] dx = new int[1][];
		// Each extTextOut call overwrites the capture, so the last text wins; argument 8 holds the
		// advances.
		new Metafile(new ArrayDataSource(data)).render((WmfRenderer) Proxy.newProxyInstance(WmfRenderer.class.getClassLoader(),
			new Class[] {WmfRenderer.class}, (proxy, method, args) -> {
				if (method.getName().equals("extTextOut")) dx[0] = (int[]) args[8];
				return null;
			}));
		return dx[0];
	}

	private static int rgb(BufferedImage image, int x, int y) {
		// Drops the alpha byte.
		return image.getRGB(x, y) & 0xffffff;
	}

	/** Little or big endian bytes, with WMF and EMF records whose sizes are filled in as written. */
	private static class Bytes extends ByteArrayOutputStream {
		private final boolean little;

		Bytes(boolean little) {
			this.little = little;
		}

		Bytes i16(int v) {
			// write(int) keeps only the low 8 bits.
			if (little) { write(v); write(v >> 8); } else { write(v >> 8); write(v); }
			return this;
		}

		Bytes i32(int v) {
			return little ? i16(v).i16(v >> 16) : i16(v >> 16).i16(v);
		}

		Bytes bytes(int... b) {
			for (int v : b) write(v);
			return this;
		}

		Bytes ascii(String s, int length) {
			byte[] b = s.getBytes(StandardCharsets.US_ASCII);
			// Shorter strings are zero-padded, longer ones cut to length.
			for (int i = 0; i < length; i++) write(i < b.length ? b[i] : 0);
			return this;
		}

		Bytes utf16(String s, int length) {
			for (int i = 0; i < length; i++) i16(i < s.length() ? s.charAt(i) : 0);
			return this;
		}

		/** WMF record: size in words (filled in later), function, 16-bit parameters */
		Bytes wmf(int function, int... params) {
			// The start is marked before writing, so the size covers the whole record.
			mark();
			i32(0).i16(function);
			for (int p : params) i16(p);
			return this;
		}

		/** EMF record: type, size (filled in later), 32-bit parameters */
		Bytes emf(int type, int... params) {
			mark();
			i32(type).i32(0);
			for (int p : params) i32(p);
			return this;
		}

		/**
		 * Bytes written before the first mark, such as the placeable and WMF headers, belong to no
		 * record.
		 */
		private final List<Integer> starts = new ArrayList<Integer>();

		private void mark() {
			starts.add(size());
		}

		/** Fills in each record's size: WMF in words at its start, EMF in bytes after its type. */
		byte[] fixSizes(boolean words) {
			byte[] b = toByteArray();
			for (int i = 0; i < starts.size(); i++) {
				int start = starts.get(i);
				int end = i + 1 < starts.size() ? starts.get(i + 1) : b.length;
				// A record runs to the next mark or the end, so trailing strings and bitmaps count
				// in it: WMF EOF is 6 bytes, 3 words; EMF EOF 20 bytes. WMF records must have an
				// even length.
				int size = words ? (end - start) / 2 : end - start;
				int at = words ? start : start + 4;
				// Always written little-endian; the big-endian PICT data has no marks and uses
				// toByteArray.
				for (int k = 0; k < 4; k++) b[at + k] = (byte) (size >> (8 * k));
			}
			return b;
		}
	}
}
