/*
 * Walks the EMF records of a metafile stream, each opening with a 32-bit type and size, and hands
 * the EMF+ records found inside comment records to an EmfPlusRenderer as calls. The EOF record
 * ends the walk with endFrame. After each EMF record, and after each EMF+ record within a comment,
 * the reader seeks to the next record by its declared size, so unread fields and unknown records
 * are passed over.
 */
package com.quaridor.metafile;

import com.quaridor.util.Debug;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Plays the EMF+ records, carried in the comment records of an EMF+ or dual metafile, onto an
 * EmfPlusRenderer.
 */
class EmfPlusReader
extends MetafileReader
{
	public EmfPlusReader(final Metafile metafile)
	throws IOException
	{
		super(metafile.openStream(), 8 * 1024);
	}

	public void render(final EmfPlusRenderer renderer)
	throws IOException
	{
		// Records lie end to end from offset 0, so this running sum of sizes is the current
		// record's offset.
		long recordStart = 0;
		while (true)
		{
			this.ensureBuffered(8);
			final int recordType = readInt();
			final int recordSize = readInt();
			this.ensureBuffered(recordSize - 8);
			if (recordType == 14) // EMR_EOF
			{
				renderer.endFrame();
				return;
			}
			// EMR_COMMENT with the EMF+ identifier
			if (recordType == 70 && recordSize >= 16)
			{
				final int dataSize = readInt();
				if (readInt() == 0x2B464D45)
				{
					// Comment data follows the 12 bytes of type, size and data size, so this is
					// the data's end; e.g. a comment at 100 with dataSize 40 ends at 152.
					readPlusRecords(renderer, recordStart + 12 + dataSize);
				}
			}
			recordStart += recordSize;
			this.seek(recordStart, false);
		}
	}

	private void readPlusRecords(final EmfPlusRenderer renderer, final long end)
	throws IOException
	{
		// Stops once a 12-byte record header no longer fits before the end.
		while (this.getPosition() + 12 <= end)
		{
			final int type = readUnsignedShort();
			final int flags = readUnsignedShort();
			final int size = readInt();
			readInt(); // data size
			// size includes the 12 header bytes already read; e.g. a record at 200 of size 28
			// gives next 228.
			final long next = this.getPosition() - 12 + size;
			switch (type)
			{
				case 0x4001: // Header
					renderer.beginFrame();
					break;
				case 0x4004: // GetDC
					renderer.flush();
					break;
				case 0x400a: // FillRects
					// A fill is drawn only when its color is stored inline (flag 0x8000); that int
					// is read as ARGB.
					if ((flags & 0x8000) != 0)
					{
						final Color color = new Color(readInt(), true);
						final int count = readInt();
						final Rectangle2D[] rects = new Rectangle2D[count];
						for (int i = 0; i < count; i++)
						{
							// Flag 0x4000 stores each rectangle as four 16-bit values instead of
							// four floats.
							rects[i] = (flags & 0x4000) != 0
								? new Rectangle2D.Float(readShort(), readShort(), readShort(), readShort())
								: new Rectangle2D.Float(readFloat(), readFloat(), readFloat(), readFloat());
						}
						renderer.fillRegion(color, count, rects);
					}
					break;
				case 0x401e: // SetAntiAliasMode
					renderer.setAntiAlias((flags & 1) != 0);
					break;
				case 0x401f: // SetTextRenderingHint
					renderer.setTextQuality(flags & 0xff);
					break;
				case 0x4021: // SetInterpolationMode
					renderer.setInterpolation(flags & 0xff);
					break;
				case 0x4023: // SetCompositingMode
					renderer.setCompositingMode(flags & 0xff);
					break;
				case 0x402a: // SetWorldTransform
					renderer.setWorldTransform(readTransform());
					break;
				case 0x402b: // ResetWorldTransform
					renderer.resetWorldTransform();
					break;
				case 0x402c: // MultiplyWorldTransform
					renderer.multiplyWorldTransform((flags & 0x2000) != 0, readTransform());
					break;
				case 0x402d: // TranslateWorldTransform
				{
					final float dx = readFloat();
					renderer.translateWorldTransform(dx, readFloat());
					break;
				}
				case 0x4031: // ResetClip
					renderer.setClipRects(null);
					break;
				case 0x4032: // SetClipRect
					renderer.setClipRects(new Rectangle2D[] {
						new Rectangle2D.Float(readFloat(), readFloat(), readFloat(), readFloat()) });
					break;
				default:
					if (Debug.enabled)
					{
						System.err.println("Unhandled EMF+ record 0x" + Integer.toHexString(type));
					}
					break;
			}
			this.seek(next, false);
		}
	}
}
