/*
 * Decodes the QuickDraw opcode stream of a PICT picture into PictRenderer calls, reading values
 * through small helpers that buffer each value before reading it. render seeks past the picture
 * header and then loops. Version 2 pictures use 16-bit opcodes aligned to even offsets from the
 * data start, and version 1 pictures use 8-bit ones. Opcodes 0x30 to 0x8f go to readShape and all
 * others to readOpcode, while skipReserved passes over anything not drawn by the data sizes each
 * opcode range fixes. Pixel-map opcodes read a PixMap description and then its rows, unpacked into
 * a BufferedImage; OpEndPic calls endPicture and ends the loop.
 */
package com.quaridor.metafile;

import com.quaridor.io.MacRomanDecoder;
import com.quaridor.io.StringDecoder;
import com.quaridor.util.Debug;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Reads the QuickDraw opcodes of a PICT (version 1 or 2) and plays them onto a PictRenderer.
 */
class PictReader
extends BigEndianInputStream
{
	public PictReader(final Metafile metafile)
	throws IOException
	{
		super(metafile.openStream(), 8 * 1024);

		// Offset of the picture data in the stream; the even alignment of version 2 opcodes is
		// counted from here.
		this.start = metafile.getHeader().dataOffset;
		// Only header version 7 selects the version 2 layout of 16-bit, word-aligned opcodes.
		this.version2 = metafile.getHeader().getVersion() == 7;
	}

	public void render(final PictRenderer renderer)
	throws IOException
	{
		// picture size, frame and the version opcode
		this.seek(this.start + (this.version2 ? 14 : 12), false);

		while (true)
		{
			// e.g. after an odd-length text ends at start + 37, one pad byte is skipped so the
			// opcode is read at start + 38.
			if (this.version2 && ((this.getPosition() - this.start) & 1) != 0)
			{
				skipBytes(1);
			}
			final int opcode = this.version2 ? u16() : u8();
			if (opcode == 0x00ff) // OpEndPic
			{
				renderer.endPicture();
				return;
			}
			// In these opcodes the high bits pick the shape and the low three bits pick the verb.
			if (opcode >= 0x0030 && opcode < 0x0090)
			{
				readShape(renderer, opcode);
			}
			else
			{
				readOpcode(renderer, opcode);
			}
		}
	}

	private void readOpcode(final PictRenderer renderer, final int opcode)
	throws IOException
	{
		switch (opcode)
		{
			case 0x0000: // NOP
				break;
			case 0x001c: // HiliteMode
				renderer.setHiliteMode();
				break;
			case 0x0011: // VersionOp
				// VersionOp data is 2 bytes in version 2 and one byte in version 1.
				skipBytes(this.version2 ? 2 : 1);
				break;
			case 0x0001: // ClipRgn
				renderer.setClip(readRegion());
				break;
			case 0x0002: // BkPat
				renderer.setBackgroundPattern(bitPattern(readLong()));
				break;
			case 0x0003: // TxFont
				renderer.setFont(u16());
				break;
			case 0x0004: // TxFace
				renderer.setFontStyle(u8());
				break;
			case 0x0005: // TxMode
				renderer.setTransferMode(u16());
				break;
			case 0x0006: // SpExtra
			case 0x000b: // OvSize
			case 0x000c: // Origin
				skipBytes(4);
				break;
			case 0x0007: // PnSize
				renderer.setPenSize(s16(), s16());
				break;
			case 0x0008: // PnMode
				renderer.setPenMode(u16());
				break;
			case 0x0009: // PnPat
				renderer.setPenPattern(bitPattern(readLong()));
				break;
			case 0x000a: // FillPat
				renderer.setFillPattern(bitPattern(readLong()));
				break;
			case 0x000d: // TxSize
				renderer.setTextSize(u16());
				break;
			case 0x000e: // FgColor
				// classicColor maps the old color code to one of eight colors.
				renderer.setForeground(classicColor(s32()));
				break;
			case 0x000f: // BkColor
				renderer.setBackground(classicColor(s32()));
				break;
			case 0x0010: // TxRatio
				skipBytes(8);
				break;
			case 0x0012: // BkPixPat
				renderer.setBackgroundPattern(readPixPattern());
				break;
			case 0x0013: // PnPixPat
				renderer.setPenPattern(readPixPattern());
				break;
			case 0x0014: // FillPixPat
				renderer.setFillPattern(readPixPattern());
				break;
			case 0x0015: // PnLocHFrac
			case 0x0016: // ChExtra
				skipBytes(2);
				break;
			case 0x001a: // RGBFgCol
				renderer.setForeground(readRgb());
				break;
			case 0x001b: // RGBBkCol
				renderer.setBackground(readRgb());
				break;
			case 0x001d: // HiliteColor
				renderer.setHiliteColor(readRgb());
				break;
			case 0x001f: // OpColor
				skipBytes(6);
				break;
			case 0x0020: // Line
			{
				// Points are stored vertical first, while the renderer takes h before v.
				final int v = s16(), h = s16();
				final int v2 = s16(), h2 = s16();
				renderer.drawLine(h, v, h2, v2);
				break;
			}
			case 0x0021: // LineFrom
			{
				final int v = s16();
				// v is read first because it comes first in the stream.
				renderer.lineTo(s16(), v);
				break;
			}
			case 0x0022: // ShortLine
			{
				final int v = s16(), h = s16();
				// dh and dv are signed bytes added to the start point; e.g. v 10, h 20, dh -3 and
				// dv 5 draw from (20,10) to (17,15).
				final int dh = s8();
				renderer.drawLine(h, v, h + dh, v + s8());
				break;
			}
			case 0x0023: // ShortLineFrom
			{
				final int dh = s8();
				renderer.lineBy(dh, s8());
				break;
			}
			case 0x0028: // LongText
			{
				final int v = s16(), h = s16();
				renderer.drawTextAt(h, v, readText());
				break;
			}
			case 0x0029: // DHText
			{
				// These text offsets are unsigned bytes, unlike the signed ShortLine offsets.
				final int dh = u8();
				renderer.drawTextBy(dh, 0, readText());
				break;
			}
			case 0x002a: // DVText
			{
				final int dv = u8();
				renderer.drawTextBy(0, dv, readText());
				break;
			}
			case 0x002b: // DHDVText
			{
				final int dh = u8(), dv = u8();
				renderer.drawTextBy(dh, dv, readText());
				break;
			}
			case 0x002c: // FontName
			{
				// The data length word is discarded, because the name's own length byte tells
				// readText where it ends.
				u16();
				final int fontId = u16();
				renderer.addFontName(fontId, readText());
				break;
			}
			case 0x0090: // BitsRect
			case 0x0091: // BitsRgn
			case 0x0098: // PackBitsRect
			case 0x0099: // PackBitsRgn
			case 0x009a: // DirectBitsRect
			case 0x009b: // DirectBitsRgn
				readBitsOpcode(renderer, opcode);
				break;
			case 0x00a0: // ShortComment
				// A short comment has only its kind, so its size is 0.
				readComment(renderer, u16(), 0);
				break;
			case 0x00a1: // LongComment
			{
				final int kind = u16();
				readComment(renderer, kind, u16());
				break;
			}
			case 0x0c00: // HeaderOp
				// HeaderOp data is a fixed 24 bytes.
				skipBytes(24);
				break;
			default:
				skipReserved(opcode);
				break;
		}
	}

	/**
	 * Rectangles, rounded rectangles, ovals, arcs, polygons and regions; the low three bits give
	 * the verb (frame, paint, erase, invert, fill), and the "same" forms reuse the last shape.
	 */
	private void readShape(final PictRenderer renderer, final int opcode)
	throws IOException
	{
		// e.g. opcode 0x51 gives verb 1 and kind 0x50, an oval drawn with mode VERB_MODES[1] = 3.
		final int verb = opcode & 7;
		final int kind = opcode & 0xf8;
		// Verbs 5 to 7 draw nothing, and their data is skipped by size.
		if (verb > 4)
		{
			skipReserved(opcode);
			return;
		}
		final int mode = VERB_MODES[verb];
		switch (kind)
		{
			case 0x30: renderer.rect(mode, readRect()); break;
			case 0x38: renderer.sameRect(mode); break;
			case 0x40: renderer.roundRect(mode, readRect()); break;
			case 0x48: renderer.sameRoundRect(mode); break;
			case 0x50: renderer.oval(mode, readRect()); break;
			case 0x58: renderer.sameOval(mode); break;
			case 0x60:
			{
				final Rectangle bounds = readRect();
				final int angle = s16();
				renderer.arc(mode, bounds, angle, s16());
				break;
			}
			case 0x68:
			{
				final int angle = s16();
				renderer.sameArc(mode, angle, s16());
				break;
			}
			case 0x70: renderer.polygon(mode, readPolygon()); break;
			case 0x78: renderer.samePolygon(mode); break;
			// Region shapes are only read to move past their data; nothing is drawn.
			case 0x80: readRegion(); break;
			default: break;
		}
	}

	/** Polygon comments: 160 PolyBegin, 161 PolyEnd, 163 PolyIgnore, 164 PolySmooth, 165 PolyClose */
	private void readComment(final PictRenderer renderer, final int kind, final int size)
	throws IOException
	{
		switch (kind)
		{
			case 160: renderer.beginPath(); break;
			case 161: renderer.endPath(); break;
			case 163: renderer.ignorePath(); break;
			case 164: if (size > 0) renderer.smoothPath(u8()); break;
			case 165: renderer.closePath(); break;
			default: break;
		}
		// Skips the rest of the comment data; a PolySmooth with data has already consumed its
		// first byte, so e.g. kind 164 with size 1 skips nothing.
		skipBytes(size - (kind == 164 && size > 0 ? 1 : 0));
	}

	/**
	 * Skips the data of an opcode this reader does not draw, by the sizes the format reserves.
	 */
	private void skipReserved(final int opcode)
	throws IOException
	{
		if (Debug.enabled)
		{
			System.err.println("Unhandled PICT opcode 0x" + Integer.toHexString(opcode));
		}
		final int verb = opcode & 7;
		// Rectangle, rounded rectangle and oval opcodes with bit 3 clear carry one 8-byte
		// rectangle; their same forms carry no data.
		if (opcode >= 0x0030 && opcode < 0x0060 && (opcode & 8) == 0)
		{
			skipBytes(8);
		}
		else if (opcode >= 0x0060 && opcode < 0x0070)
		{
			// An arc carries a rectangle and two angles, 12 bytes; the same-arc form carries only
			// the 4 angle bytes.
			skipBytes((opcode & 8) == 0 ? 12 : 4);
		}
		else if (opcode >= 0x0070 && opcode < 0x0090 && (opcode & 8) == 0)
		{
			// Polygon and region data begin with a 16-bit size that counts its own 2 bytes.
			skipBytes(u16() - 2);
		}
		else if (opcode >= 0x0030 && opcode < 0x0090 || opcode >= 0x0017 && opcode <= 0x0019 || opcode == 0x001e
			|| opcode >= 0x00b0 && opcode <= 0x00cf || opcode >= 0x8000 && opcode <= 0x80ff)
		{
			// no data
		}
		else if (opcode >= 0x00d0 && opcode <= 0x00fe || opcode >= 0x8100)
		{
			// Opcodes 0xd0 to 0xfe and from 0x8100 up carry a 32-bit data length.
			skipBytes(s32());
		}
		else if (opcode >= 0x0100)
		{
			// The remaining opcodes from 0x0100 up carry twice their high byte in data; e.g.
			// 0x0200 skips 4 bytes and 0x0c01 skips 24.
			skipBytes(2 * (opcode >> 8));
		}
		else
		{
			// The remaining low opcodes begin with a 16-bit data length.
			skipBytes(u16());
		}
	}

	private void readBitsOpcode(final PictRenderer renderer, final int opcode)
	throws IOException
	{
		// The direct opcodes 0x9a and 0x9b read no color table and start with a 4-byte base
		// address.
		final boolean direct = opcode >= 0x009a;
		if (direct)
		{
			skipBytes(4); // base address
		}
		final PixMap map = readPixMap(direct);
		final Rectangle srcRect = readRect();
		final Rectangle dstRect = readRect();
		final int mode = u16();
		// Odd opcodes are the region forms, which carry a mask region; it is read only to advance
		// past it.
		if ((opcode & 1) != 0)
		{
			readRegion(); // mask region
		}
		// Opcodes from 0x98 up have PackBits rows; 0x90 and 0x91 store their rows unpacked.
		BufferedImage image = readPixels(map, opcode >= 0x0098);
		// Only the part of the source rectangle inside the map bounds is kept; e.g. bounds
		// (0,0,100,50) and srcRect (10,10,20,20) give a 20x20 subimage at offset 10,10. An empty
		// intersection or a full match keeps the whole image.
		final Rectangle part = srcRect.intersection(map.bounds);
		if (!part.isEmpty() && !part.equals(map.bounds))
		{
			image = image.getSubimage(part.x - map.bounds.x, part.y - map.bounds.y, part.width, part.height);
		}
		renderer.drawImage(image, dstRect, mode);
	}

	private PixMap readPixMap(final boolean direct)
	throws IOException
	{
		final PixMap map = new PixMap();
		final int rowBytes = u16();
		// The top two bits of rowBytes are flags, and the low 14 bits are the row length; bit 15
		// set means the full pixel map fields follow.
		map.rowBytes = rowBytes & 0x3fff;
		map.bounds = readRect();
		if (direct || (rowBytes & 0x8000) != 0)
		{
			u16(); // version
			map.packType = u16();
			skipBytes(14); // pack size, resolutions, pixel type
			map.pixelSize = u16();
			map.cmpCount = u16();
			skipBytes(14); // component size, plane bytes, table, reserved
			// Direct maps carry no color table, so their palette keeps its default.
			if (!direct)
			{
				map.palette = readColorTable();
			}
		}
		return map;
	}

	private int[] readColorTable()
	throws IOException
	{
		skipBytes(4); // seed
		// With bit 15 set the entries are stored in order, and each entry's value word is ignored.
		final boolean device = (u16() & 0x8000) != 0;
		// The stored count is one less than the number of entries.
		final int size = u16() + 1;
		// 256 slots always, so any 8-bit index is in range; slots left unset stay 0, black.
		final int[] palette = new int[256];
		for (int i = 0; i < size; i++)
		{
			final int value = u16();
			palette[(device ? i : value) & 0xff] = readRgb().getRGB();
		}
		return palette;
	}

	/**
	 * Reads the rows of a pixel map: packed with PackBits when the rows are 8 bytes or longer,
	 * 16-bit pixels packed by words, 32-bit ones packed by component planes.
	 */
	private BufferedImage readPixels(final PixMap map, final boolean packed)
	throws IOException
	{
		final int width = map.bounds.width;
		final int height = map.bounds.height;
		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final int pixelSize = map.pixelSize;
		// Packed 32-bit rows with pack type other than 1 and 2 hold each component as a separate
		// plane of width bytes.
		final boolean planar = pixelSize == 32 && packed && map.rowBytes >= 8 && map.packType != 1 && map.packType != 2;
		// At least four bytes per pixel, so the planar and 32-bit reads below stay in bounds even
		// when rowBytes is smaller.
		final byte[] row = new byte[Math.max(map.rowBytes, 4 * width)];
		for (int y = 0; y < height; y++)
		{
			// Pack type 2 stores three bytes per pixel, unpacked.
			if (pixelSize == 32 && map.packType == 2)
			{
				readBytes(row, 3 * width);
			}
			else if (!packed || map.rowBytes < 8 || map.packType == 1)
			{
				readBytes(row, map.rowBytes);
			}
			else
			{
				// Rows longer than 250 bytes have a 16-bit packed length, others an 8-bit one;
				// 16-bit pixels are repeated as whole words.
				unpackBits(map.rowBytes > 250 ? u16() : u8(), row, pixelSize == 16 ? 2 : 1);
			}
			for (int x = 0; x < width; x++)
			{
				final int rgb;
				if (pixelSize <= 8)
				{
					final int bit = x * pixelSize;
					// e.g. 2-bit pixels at x 5: bit 10 lies in byte 1, shifted right by 8 - 2 - 2
					// = 4 and masked with 3.
					final int index = ((row[bit >> 3] & 0xff) >> (8 - pixelSize - (bit & 7))) & ((1 << pixelSize) - 1);
					rgb = map.palette[index];
				}
				else if (pixelSize == 16)
				{
					final int value = ((row[2 * x] & 0xff) << 8) | (row[2 * x + 1] & 0xff);
					// 5 bits each of red, green and blue, red starting at bit 10.
					rgb = (expand5(value >> 10) << 16) | (expand5(value >> 5) << 8) | expand5(value);
				}
				else if (planar)
				{
					// With four components the first plane is skipped.
					final int plane = map.cmpCount == 4 ? width : 0;
					rgb = ((row[plane + x] & 0xff) << 16) | ((row[plane + width + x] & 0xff) << 8) | (row[plane + 2 * width + x] & 0xff);
				}
				else
				{
					// Unpacked 32-bit pixels skip the first byte of each four; pack type 2 has no
					// such byte.
					final int offset = map.packType == 2 ? 3 * x : 4 * x + 1;
					rgb = ((row[offset] & 0xff) << 16) | ((row[offset + 1] & 0xff) << 8) | (row[offset + 2] & 0xff);
				}
				image.setRGB(x, y, rgb);
			}
		}
		return image;
	}

	private static int expand5(final int value)
	{
		final int c = value & 0x1f;
		// Widens 5 bits to 8 by repeating the top bits; e.g. 31 gives 255 and 16 gives 132.
		return (c << 3) | (c >> 2);
	}

	/**
	 * PackBits: a count byte n below 128 copies n + 1 units, n above 128 repeats the next unit
	 * 257 - n times, 128 does nothing.
	 */
	private void unpackBits(final int byteCount, final byte[] row, final int unit)
	throws IOException
	{
		// byteCount is the packed size, and the loop ends once that many bytes are consumed, not
		// when the row is full.
		this.ensureBuffered(byteCount);
		final long end = getPosition() + byteCount;
		int out = 0;
		while (getPosition() < end)
		{
			final int n = readByte();
			if (n >= 0)
			{
				for (int i = 0; i < (n + 1) * unit; i++)
				{
					final int b = readByte();
					// Bytes beyond the row are read but dropped, so the stream still advances by
					// the full packed size.
					if (out < row.length) row[out++] = (byte) b;
				}
			}
			else if (n != -128)
			{
				final int b0 = readByte();
				final int b1 = unit == 2 ? readByte() : 0;
				// e.g. n -3 repeats the unit 1 - n = 4 times, the same as 257 minus the unsigned
				// count 253.
				for (int i = 0; i < 1 - n; i++)
				{
					if (out < row.length) row[out++] = (byte) b0;
					if (unit == 2 && out < row.length) row[out++] = (byte) b1;
				}
			}
		}
	}

	private PixPattern readPixPattern()
	throws IOException
	{
		final int type = u16();
		// Each pixel pattern carries an 8-byte bit pattern before its type-specific data.
		final PixPattern pattern = bitPattern(readLong());
		if (type == 1)
		{
			final PixMap map = readPixMap(false);
			pattern.type = 1;
			// Pattern pixel rows are always read as packed.
			pattern.image = readPixels(map, true);
		}
		else if (type == 2)
		{
			pattern.type = 2;
			pattern.color = readRgb();
		}
		return pattern;
	}

	private static PixPattern bitPattern(final long bits)
	{
		final PixPattern pattern = new PixPattern();
		pattern.type = 0;
		pattern.pattern = bits;
		return pattern;
	}

	/** The eight colors of the original QuickDraw color codes; others give black. */
	private static Color classicColor(final int code)
	{
		switch (code)
		{
			case 30: return Color.white;
			case 69: return Color.yellow;
			case 137: return Color.magenta;
			case 205: return Color.red;
			case 273: return Color.cyan;
			case 341: return Color.green;
			case 409: return Color.blue;
			default: return Color.black;
		}
	}

	private Color readRgb()
	throws IOException
	{
		final int r = u16(), g = u16();
		// The high byte of each 16-bit component is kept; e.g. 0xFFFF gives 255 and 0x8000 gives
		// 128.
		return new Color(r >> 8, g >> 8, u16() >> 8);
	}

	private Rectangle readRect()
	throws IOException
	{
		final int top = s16(), left = s16();
		final int bottom = s16();
		// Stored as top, left, bottom, right; e.g. 10, 20, 50, 80 gives x 20, y 10, width 60 and
		// height 40.
		return new Rectangle(left, top, s16() - left, bottom - top);
	}

	/** A region, reduced to its bounding rectangle */
	private Rectangle readRegion()
	throws IOException
	{
		final int size = u16();
		final Rectangle bounds = readRect();
		// size counts the 2-byte size word and the 8-byte bounds, so a plain rectangular region of
		// size 10 has no further data.
		skipBytes(size - 10);
		return bounds;
	}

	private GeneralPath readPolygon()
	throws IOException
	{
		// The size word and bounds take 10 bytes and each point 4; e.g. size 22 gives 3 points.
		final int count = (u16() - 10) / 4;
		readRect();
		final GeneralPath path = new GeneralPath();
		for (int i = 0; i < count; i++)
		{
			final int v = s16(), h = s16();
			// The first point starts the path, and the rest are joined by straight lines with no
			// closing segment.
			if (i == 0) path.moveTo(h, v);
			else path.lineTo(h, v);
		}
		return path;
	}

	private String readText()
	throws IOException
	{
		// One length byte, then that many bytes of text, so at most 255.
		final byte[] text = new byte[u8()];
		readBytes(text, text.length);
		return MAC_ROMAN.decode(text, 0, text.length);
	}

	private long readLong()
	throws IOException
	{
		final long high = s32();
		// The low half is masked so that its sign does not spill into the high 32 bits.
		return (high << 32) | (s32() & 0xffffffffL);
	}

	private void readBytes(final byte[] b, final int length)
	throws IOException
	{
		this.ensureBuffered(length);
		// Copies straight out of the inherited buffer once length bytes are buffered.
		System.arraycopy(this.buf, this.pos, b, 0, length);
		this.pos += length;
	}

	private void skipBytes(final int length)
	throws IOException
	{
		this.ensureBuffered(length);
		// A negative length leaves pos unchanged.
		this.pos += Math.max(0, length);
	}

	private int s8()
	throws IOException
	{
		this.ensureBuffered(1);
		return readByte();
	}

	private int u8()
	throws IOException
	{
		this.ensureBuffered(1);
		return readUnsignedByte();
	}

	private int u16()
	throws IOException
	{
		this.ensureBuffered(2);
		return readUnsignedShort();
	}

	private int s16()
	throws IOException
	{
		this.ensureBuffered(2);
		return readShort();
	}

	private int s32()
	throws IOException
	{
		this.ensureBuffered(4);
		return readInt();
	}

	/** Renderer drawing modes for the verbs frame, paint, erase, invert and fill */
	private static final int[] VERB_MODES = { 2, 3, 4, 5, 1 };

	/**
	 * One decoder shared by every text string the reader decodes.
	 */
	private static final StringDecoder MAC_ROMAN = new MacRomanDecoder();

	private static class PixMap
	{
		int rowBytes;
		Rectangle bounds;
		int packType;
		/**
		 * Defaults for a plain bitmap, which carries no pixel map fields: one bit per pixel and
		 * one component.
		 */
		int pixelSize = 1;
		int cmpCount = 1;
		/** a plain bitmap: 0 white, 1 black */
		int[] palette = { 0xffffff, 0 };
	}

	private final int start;
	private final boolean version2;
}
