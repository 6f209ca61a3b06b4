/*
 * Parses a 16-bit Windows metafile record by record and forwards each recognised record to a
 * WmfRenderer as a single call. render skips the header and then loops: it reads each record's
 * size and function code, dispatches on the code, and seeks to the record's computed end. That
 * seek means a case reading fewer bytes than the record holds cannot shift the next record.
 * Coordinates go through the inherited MetafileReader helpers with isBig true, and larger records
 * are handed to private helpers. The loop ends only at the end-of-file record, after endRecording
 * is called.
 */
package com.quaridor.metafile;

import com.quaridor.image.BmpReader;
import com.quaridor.io.IoUtils;
import com.quaridor.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

class WmfReader
extends MetafileReader
{
	public WmfReader(final Metafile metafile)
	throws IOException
	{
		super(metafile.openStream(), 8 * 1024);
		
		this.extendedHeader = metafile.getHeader().getVersion() == 2;
	}
	
	public void render(final WmfRenderer renderer)
	throws IOException
	{
		// Records begin 40 bytes in when extendedHeader is set, and 18 bytes in otherwise.
		long recordStart = this.extendedHeader ? 40 : 18;
		
		this.seek(recordStart, false);
		
		while (true)
		{
			// The size field counts 16-bit words, so it is doubled into bytes. The first 6
			// buffered bytes cover the size and the function code, and the rest of the record is
			// buffered next.
			this.ensureBuffered(6);
			final int byteSize = 2 * readInt();
			final int recordFunction = readShort();

			ensureBuffered(byteSize - 6);

			switch (recordFunction)
			{
				case 0x0000: // META_EOF
				{
					renderer.endRecording();
					return;
				}
				case 0x001e: // META_SAVEDC
				{
					renderer.saveDc();
					break;
				}
				case 0x0035: // META_REALIZEPALETTE
				case 0x0234: // META_SELECTPALETTE
				case 0x0626: // META_ESCAPE
				{
					// No-op
					break;
				}
				case 0x00f7: // META_CREATEPALETTE
				{
					renderer.createPlaceholderObject(-1);
					break;
				}
				case 0x0102: // META_SETBKMODE
				{
					renderer.setBkMode(readShort());
					break;
				}
				case 0x0103: // META_SETMAPMODE
				{
					renderer.setMapMode(readShort());
					break;
				}
				case 0x0104: // META_SETROP2
				{
					renderer.setRop2(readShort());
					break;
				}
				case 0x0106: // META_SETPOLYFILLMODE
				{
					renderer.setPolyFillMode(readShort());
					break;
				}
				case 0x0107: // META_SETSTRETCHBLTMODE
				{
					renderer.setStretchMode(readShort());
					break;
				}
				case 0x0127: // META_RESTOREDC
				{
					renderer.restoreDcTo(readShort());
					break;
				}
				case 0x012d: // META_SELECTOBJECT
				{
					renderer.selectObject(readShort());
					break;
				}
				case 0x012e: // META_SETTEXTALIGN
				{
					renderer.setTextAlign(readShort());
					break;
				}
				case 0x0142: // META_DIBCREATEPATTERNBRUSH
				{
					readInt();
					renderer.createPatternBrush(-1, readEmbeddedImage());
					break;
				}
				case 0x01f0: // META_DELETEOBJECT
				{
					renderer.deleteObject(readShort());
					break;
				}
				case 0x0201: // META_SETBKCOLOR
				{
					renderer.setBkColor(readColor());
					break;
				}
				case 0x0209: // META_SETTEXTCOLOR
				{
					renderer.setTextColor(readColor());
					break;
				}
				case 0x020b: // META_SETWINDOWORG
				{
					renderer.setWindowOrigin(readPoint(true));
					break;
				}
				case 0x020c: // META_SETWINDOWEXT
				{
					renderer.setWindowExtent(readSize(true));
					break;
				}
				case 0x020d: // META_SETVIEWPORTORG
				{
					renderer.setViewportOrigin(readPoint(true));
					break;
				}
				case 0x020e: // META_SETVIEWPORTEXT
				{
					renderer.setViewportExtent(readSize(true));
					break;
				}
				case 0x020f: // META_OFFSETWINDOWORG
				{
					renderer.offsetWindowOrigin(readSize(true));
					break;
				}
				case 0x0211: // META_OFFSETVIEWPORTORG
				{
					renderer.offsetViewportOrigin(readSize(true));
					break;
				}
				case 0x0213: // META_LINETO
				{
					renderer.lineToPoint(readPoint(true));
					break;
				}
				case 0x0214: // META_MOVETO
				{
					renderer.moveTo(readPoint(true));
					break;
				}
				case 0x0220: // META_OFFSETCLIPRGN
				{
					renderer.offsetClipRgn(readSize(true));
					break;
				}
				case 0x02fa: // META_CREATEPENINDIRECT
				{
					// Java evaluates arguments left to right, so the reads follow field order:
					// first the style, then two shorts, then the color. Of the two shorts,
					// readPoint's y (the first one read) becomes the width and the other is
					// dropped.
					renderer.createPen(-1, readShort(), readPoint(true).y, readColor());
					break;
				}
				case 0x02fb: // META_CREATEFONTINDIRECT
				{
					renderer.createFont(-1, readLogFont(true, recordStart + byteSize));
					break;
				}
				case 0x02fc: // META_CREATEBRUSHINDIRECT
				{
					// Relies on left-to-right argument evaluation to read style, color and hatch
					// in that order.
					renderer.createBrush(-1, readShort(), readColor(), readShort());
					break;
				}
				case 0x0324: // META_POLYGON
				{
					// The vertex count comes first, and the array then holds x, y pairs in file
					// order.
					renderer.polygon(readPointArray(readShort(), true));
					break;
				}
				case 0x0325: // META_POLYLINE
				{
					renderer.polyline(readPointArray(readShort(), true));
					break;
				}
				case 0x0410: // META_SCALEWINDOWEXT
				{
					// The first fraction read is passed as the second scale argument, and the
					// second fraction as the first.
					final double factor = readFraction(true);
					renderer.scaleWindowExtent(readFraction(true), factor);
					break;
				}
				case 0x0412: // META_SCALEVIEWPORTEXT
				{
					final double factor = readFraction(true);
					renderer.scaleViewportExtent(readFraction(true), factor);
					break;
				}
				case 0x0415: // META_EXCLUDECLIPRECT
				{
					renderer.excludeClipRect(readBoundsRect(true));
					break;
				}
				case 0x0416: // META_INTERSECTCLIPRECT
				{
					renderer.intersectClipRect(readBoundsRect(true));
					break;
				}
				case 0x0418: // META_ELLIPSE
				{
					renderer.ellipse(readBoundsRect(true));
					break;
				}
				case 0x0419: // META_FLOODFILL
				case 0x0548: // META_EXTFLOODFILL
				{
					renderFloodFillRecord(renderer, recordFunction);
					break;
				}
				case 0x041b: // META_RECTANGLE
				{
					renderer.rectangle(readBoundsRect(true));
					break;
				}
				case 0x041f: // META_SETPIXEL
				{
					// The color is stored before the point, so it must be read first.
					final Color color = readColor();
					renderer.setPixel(readPoint(true), color);
					break;
				}
				case 0x0521: // META_TEXTOUT
				{
					final int length = readShort();
					if (length < 0)
					{
						throw new IOException("Invalid string length: " + length);
					}
					byte[] chars = new byte[length];
					IoUtils.readFully(this, chars);

					// An odd-length string is followed by a pad byte, which must be skipped before
					// the point is read.
					if (chars.length % 2 == 1) readByte();
					
					renderer.textOut(readPoint(true), chars);

					break;
				}
				case 0x0538: // META_POLYPOLYGON
				{
					renderer.polyPolygons(readPolyPolygonPoints());
					break;
				}
				case 0x061c: // META_ROUNDRECT
				{
					// The corner size comes before the bounds in the record.
					final Dimension cornerSize = readSize(true);
					renderer.roundRect(readBoundsRect(true), cornerSize);
					break;
				}
				case 0x061d: // META_PATBLT
				{
					final int m = readInt();
					
					renderer.patBlt(readRectangle(true), m);
					break;
				}
				case 0x06ff: // META_CREATEREGION
				{
					renderer.createPlaceholderObject(-1);
				}
				// Falls through: also reported as unhandled
				default:
				{
					// Unrecognised codes are skipped, and the seek after the switch moves past
					// their bytes. The position of this default label does not affect matching, so
					// the arc cases below are still reached directly.
					if (Debug.enabled)
					{
						System.err.println("Unhandled WMF record 0x" + Integer.toHexString(recordFunction));
					}
					break;
				}
				case 0x0817: // META_ARC
				case 0x081a: // META_PIE
				case 0x0830: // META_CHORD
				{
					// Arc records store the end point before the start point, and the bounding box
					// after both.
					final Point end = readPoint(true);
					final Point start = readPoint(true);
					renderer.arc(shapeTypeFor(recordFunction), readBoundsRect(true), start, end);
					break;
				}
				case 0x0940: // META_DIBBITBLT
				{
					renderDibRecord(renderer, byteSize);
					break;
				}
				case 0x0a32: // META_EXTTEXTOUT
				{
					renderTextRecord(renderer, recordStart + byteSize);
					break;
				}
				case 0x0b41: // META_DIBSTRETCHBLT
				case 0x0f43: // META_STRETCHDIB
				{
					renderDibStretchRecord(renderer, recordFunction);
					break;
				}
			}
			
			// recordStart now points at the size field of the next record.
			recordStart += byteSize;
			this.seek(recordStart, false);
		}
	}
	
	private int[][] readPolyPolygonPoints()
	{
		// For example, a polygon count of 2 followed by counts 3 and 4 yields two arrays of 6 and
		// 8 ints, each read right after the previous one.
		final int[] lineCounts = readIntArray(readShort(), true);

		final int[][] allPoints = new int[lineCounts.length][];
		for (int i = 0; i < lineCounts.length; i++)
		{
			allPoints[i] = readPointArray(lineCounts[i], true);
		}

		return allPoints;
	}

	private BufferedImage readEmbeddedImage()
	throws IOException
	{
		return new BmpReader(this, false).getImage();
	}

	// Types: 0 = arc, 1 = chord, 2 = pie
	private int shapeTypeFor(final int recordFunction)
	{
		// META_CHORD maps to 1, META_PIE maps to 2, and every other code, which here is only
		// META_ARC, maps to 0.
		return recordFunction == 0x0830 ? 1 : (recordFunction == 0x081a ? 2 : 0);
	}

	private void renderFloodFillRecord(final WmfRenderer renderer, final int recordFunction)
	{
		// Only META_EXTFLOODFILL stores a fill type before the color; a plain flood fill passes 0.
		final int type = recordFunction == 0x0548 ? readShort() : 0;
		final Color color = readColor();

		renderer.floodFill(readPoint(true), color, type); 

	}
	
	private void renderDibRecord(final WmfRenderer renderer, final int byteSize)
	throws IOException
	{
		final int rasterOp = readInt();
		
		final Point srcPoint = readPoint(true);
		// A record longer than 24 bytes carries an embedded bitmap. A shorter record instead holds
		// an extra short before the destination rectangle, which is skipped here, and bitBlt then
		// gets a null image.
		final boolean hasDib = byteSize > 24;
		
		if (!hasDib)
		{
			readShort();
		}
		
		renderer.bitBlt(readRectangle(true), rasterOp, srcPoint, null, null, hasDib ? this.readEmbeddedImage() : null);
	}
	
	private void renderDibStretchRecord(final WmfRenderer renderer, final int recordFunction)
	throws IOException
	{
		final int rasterOp = readInt();
		// META_STRETCHDIB has one extra short after the raster operation that META_DIBSTRETCHBLT
		// lacks. It is discarded so that both records share the layout that follows.
		if (recordFunction == 0x0f43)
		{
			readShort();
		}

		// The source size comes before the source point and the destination rectangle, and the
		// bitmap follows them.
		final Dimension size = readSize(true);
		
		final Point srcPoint = readPoint(true);
		
		renderer.stretchBlt(readRectangle(true), rasterOp, srcPoint, null, null, this.readEmbeddedImage(), size);
	}
	
	private void renderTextRecord(final WmfRenderer renderer, final long recordEnd)
	throws IOException
	{
		final Point point = readPoint(true);
		final int length = readShort();
		final int flags = readShort();
		
		// If either bit of mask 6 is set in the options, a clipping rectangle follows.
		final boolean hasRect = (flags & 6) != 0;
		final Rectangle clipRect = hasRect ? readBoundsRect(true) : null;
		
		if (length < 0)
		{
			throw new IOException("Invalid data length: " + length);
		}
		
		final byte[] chars = new byte[length];

		IoUtils.readFully(this, chars);

		if (chars.length % 2 == 1) readByte();
		
		// Spacing values are read only if the bytes left before recordEnd can hold length 16-bit
		// values. For example, with 10 bytes left, length 5 reads five values and length 6 gives
		// null.
		final int[] dx = (recordEnd - this.getPosition()) / 2 >= length ? this.readIntArray(length, true) : null;
		
		renderer.extTextOut(1, 1, 1, point, chars, false, flags, clipRect, dx);
	}
	
	private boolean extendedHeader;
}
