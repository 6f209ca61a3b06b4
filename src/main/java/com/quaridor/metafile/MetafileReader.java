/*
 * Adds metafile value readers on top of LittleEndianReader for points, sizes, rectangles,
 * fractions, coordinate arrays, fonts and strings. Each method takes isBig: when true it reads
 * 16-bit fields with readShort, and when false it reads 32-bit fields with readInt. The fixed-size
 * readers fill one shared scratch buffer and copy the values into a new AWT object before the next
 * read.
 */
package com.quaridor.metafile;

import com.quaridor.io.CharsetCodePage;
import com.quaridor.io.DefaultStringDecoder;
import com.quaridor.io.IoUtils;
import com.quaridor.io.StringDecoder;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;

abstract class MetafileReader
extends LittleEndianReader
{
	public MetafileReader(final InputStream input, final int bufSize)
	{
		super(input, bufSize);
	}
	
	/**
	 * With isBig the two shorts land in reverse order, so the result is the second value read
	 * divided by the first. A zero divisor gives infinity or NaN rather than an exception, because
	 * the division is done in double.
	 */
	public double readFraction(final boolean isBig)
	{
		this.readInts(2, isBig, this.buffer);
		return ((double) this.buffer[0]) / this.buffer[1];
	}
	
	public Point readPoint(final boolean isBig)
	{
		readInts(2, isBig, this.buffer);
		return new Point(buffer[0], buffer[1]);
	}
	
	/**
	 * Reads two corners and turns them into x, y, width and height. With isBig and shorts read as
	 * 40, 30, 20, 10, the buffer holds [10, 20, 30, 40], which gives Rectangle(10, 20, 20, 20).
	 */
	public Rectangle readBoundsRect(final boolean isBig)
	{
		readInts(4, isBig, this.buffer);
		return new Rectangle(buffer[0], buffer[1], buffer[2] - buffer[0], buffer[3] - buffer[1]);
	}

	/**
	 * Unlike readBoundsRect, the last two values are used as width and height directly.
	 */
	public Rectangle readRectangle(final boolean isBig)
	{
		readInts(4, isBig, this.buffer);
		return new Rectangle(buffer[0], buffer[1], buffer[2], buffer[3]);
	}
	
	public Dimension readSize(final boolean isBig)
	{
		readInts(2, isBig, this.buffer);
		return new Dimension(buffer[0], buffer[1]);
	}
	
	/**
	 * With isBig, values fill the buffer from the last slot backwards, so readPoint over shorts 7
	 * then 3 gives Point(3, 7). The 32-bit path keeps file order.
	 */
	private int[] readInts(final int count, final boolean isBig, int[] buf)
	{
		if (buf == null)
		{
			buf = new int[count];
		}

		if (isBig)
		{
			for (int i = count - 1; i >= 0; i--)
			{
				buf[i] = this.readShort();
			}
		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				buf[i] = this.readInt();
			}
		}
		
		return buf;
	}
	
	public int[] readPointArray(final int count, final boolean isBig)
	{
		// The upper limit keeps count * 2 from overflowing int.
		if (count < 0 || count > Integer.MAX_VALUE / 2)
		{
			throw new IllegalArgumentException("Invalid point count: " + count);
		}
		return this.readIntArray(count * 2, isBig);
	}

	public int[] readIntArray(final int count, final boolean isBig)
	{
		if (count < 0)
		{
			throw new IllegalArgumentException("Invalid element count: " + count);
		}

		final int[] xy = new int[count];
		
		for (int i = 0; i < count; i++)
		{
			// Unlike readInts, elements keep file order for 16-bit data too.
			xy[i] = isBig ? readShort() : readInt();
		}
		
		return xy;
	}

	public LogFont readLogFont(final boolean isBig, final long stop)
	throws IOException
	{
		final LogFont font = new LogFont();

		font.height = isBig ? this.readShort() : this.readInt();
		font.width = isBig ? this.readShort() : this.readInt();
		font.escapement = isBig ? this.readShort() : this.readInt();
		font.orientation = isBig ? this.readShort() : this.readInt();

		font.weight = isBig ? this.readShort() : this.readInt();

		font.italic = this.readBoolean();
		font.underline = this.readBoolean();
		font.strikeOut = this.readBoolean();
		font.charSet = this.readUnsignedByte();
		font.outPrecision = this.readUnsignedByte();
		font.clipPrecision = this.readUnsignedByte();
		font.quality = this.readUnsignedByte();
		font.pitchAndFamily = this.readUnsignedByte();

		// A 16-bit font takes its face name from all bytes left before stop, as narrow chars. A
		// 32-bit font reads a fixed 32 wide chars, which is 64 bytes.
		final int maxChars = isBig ? (int) (stop - this.getPosition()) : 32;

		font.faceName = this.readString(maxChars, !isBig);

		return font;
	}

	public String readString(final int length, final boolean isWide)
	throws IOException
	{
		final byte[] b = new byte[isWide ? 2 * length : length];
		IoUtils.readFully(this, b);

		return IoUtils.readString(b, isWide, isWide ? utf16LeCharset : DefaultStringDecoder.getInstance());
	}

	private int[] buffer = new int[10];

	private static final StringDecoder utf16LeCharset = new CharsetCodePage("UTF-16LE");
}
