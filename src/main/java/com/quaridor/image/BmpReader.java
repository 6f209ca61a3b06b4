/*
 * Parses a Windows 3.x BMP with a 40-byte info header from a little-endian stream, or a bare DIB
 * when isBmpFile is false. All decoding happens in the constructor, so getImage only returns the
 * finished image. The constructor stores header fields in instance state, then readPixels
 * dispatches on bit count and compression to a decoder. Each decoder builds a DataBuffer, a
 * SampleModel and a ColorModel and joins them in createImage. Palette formats use an
 * IndexColorModel, 16- and 32-bit pixels a DirectColorModel built from the channel masks, and
 * 24-bit pixels a BGR byte layout. Bottom-up files are made top-down either while rows are read or
 * afterwards by flipRows.
 */
package com.quaridor.image;

import com.quaridor.io.BinaryInput;
import com.quaridor.io.IoUtils;
import com.quaridor.io.LittleEndianInputStream;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

/** Reads a BMP file or, with isBmpFile false, a DIB embedded in a metafile record. */
public class BmpReader {
	private int width;
	private int height;
	private int bitCount;
	private int compression;
	private int dataSize;
	private IndexColorModel palette;
	/**
	 * True when the header height is positive; the stream then holds the bottom row first, so
	 * every decoder must reverse the row order.
	 */
	private boolean bottomUp;
	private BufferedImage image;

	// Read when compression = 3, otherwise defaulted for bitCount = 16 or 32
	private int redMask;
	private int greenMask;
	private int blueMask;

	private static final ColorSpace srgbColorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
	private static final ColorModel rgbColorModel = new ComponentColorModel(srgbColorSpace, null, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
	/**
	 * One-pixel image used only as a template: its color model, and its sample model resized to
	 * the image, describe 24-bit BGR rows.
	 */
	private static final BufferedImage bgrImage = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR);

	public BufferedImage getImage() {
		return image;
	}

	public BmpReader(InputStream in) throws IOException {
		this(in, true);
	}

	public BmpReader(InputStream in, boolean isBmpFile) throws IOException {
		// An existing LittleEndianInputStream is reused rather than wrapped again, so reads
		// advance the caller's stream directly.
		BinaryInput stream = (in instanceof LittleEndianInputStream) ? (BinaryInput) in : new LittleEndianInputStream(in);
		if (isBmpFile) {
			if (stream.readUnsignedByte() != 'B'
					|| stream.readUnsignedByte() != 'M')
				throw new IOException("Invalid BMP signature");
			// The file size, and at the next read the pixel-data offset, are consumed but not
			// used, so the pixels must follow the header and palette directly.
			stream.readUnsignedInt();
			stream.readUnsignedShort();  // reserved
			stream.readUnsignedShort();  // reserved
			stream.readUnsignedInt();
		}
		// Only the 40-byte header is accepted; any other size throws rather than being skipped.
		int headerSize = stream.readInt();
		if (headerSize != 40)
			throw new IOException("Only Windows 3.x bitmaps supported");

		width = stream.readInt();
		height = stream.readInt();
		stream.readUnsignedShort();  // ignored
		bitCount = stream.readUnsignedShort();  // 1, 4, 8, 16, 24, or 32
		compression = stream.readInt();  // 0 (uncompressed), 1, 2, or 3
		dataSize = stream.readInt();  // size in bytes of image data
		stream.readInt();  // X pixels/meter (ignored)
		stream.readInt();  // Y pixels/meter (ignored)
		int paletteColors = stream.readInt();
		stream.readInt();  // important colors (ignored)
		// The palette sits between the header and any masks, so it must be read first; depths
		// above 8 bits leave palette null.
		if (bitCount <= 8)
			this.palette = readPalette(stream, bitCount, paletteColors);

		// With compression 3, three 32-bit masks follow the header. Otherwise 16 bits defaults to
		// 5-5-5 and 32 bits to 8-8-8 in the low 24 bits, and other depths leave the masks at zero.
		if (compression == 3) {
			redMask = stream.readInt();
			greenMask = stream.readInt();
			blueMask = stream.readInt();
		} else if (bitCount == 16) {
			redMask = 0x7C00;
			greenMask = 0x03E0;
			blueMask = 0x001F;
		} else if (bitCount == 32) {
			redMask = 0xFF0000;
			greenMask = 0x00FF00;
			blueMask = 0x0000FF;
		}

		// A negative height marks a top-down image; for example, -100 gives height 100 with
		// bottomUp false.
		bottomUp = height > 0;
		if (!bottomUp)
			height = Math.abs(height);
		// The product is computed as a long so width*height cannot wrap before the int-indexed
		// pixel arrays are allocated.
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE)
			throw new IOException("Invalid image dimensions (" + width + "x" + height + ")");
		this.image = readPixels(stream);
	}

	private static IndexColorModel readPalette(BinaryInput stream, int bitCount, int colors) throws IOException {
		if (colors < 0)
			throw new IOException("Invalid palette size (" + colors + ")");
		// Zero means a full table for the depth, for example 256 entries at 8 bits.
		if (colors == 0)
			colors = 1 << bitCount;
		int size = Math.min(colors, 1 << bitCount);
		byte[] red = new byte[size];
		byte[] green = new byte[size];
		byte[] blue = new byte[size];
		// Each entry is 4 bytes: blue, green, red, reserved. Entries beyond 1 << bitCount are read
		// to keep the stream aligned but not stored; for example, bitCount 4 with 20 colors keeps
		// 16 entries and consumes 80 bytes.
		for (int i = 0; i < colors; i++) {
			byte b = stream.readByte();
			byte g = stream.readByte();
			byte r = stream.readByte();
			stream.readByte();  // reserved
			if (i < size) {
				blue[i] = b;
				green[i] = g;
				red[i] = r;
			}
		}
		return new IndexColorModel(bitCount, size, red, green, blue);
	}

	private BufferedImage readPixels(BinaryInput stream) throws IOException {
		// Monochrome ignores compression. 4-bit accepts only 0 or 2 (RLE4), and 8-bit only 0 or 1
		// (RLE8); any other pairing breaks out to the exception. The 16-, 24- and 32-bit cases use
		// compression only through the masks.
		switch (this.bitCount) {
		case 1:
			return readPackedPixels(stream, width, height, bottomUp, palette, 1);
		case 4:
			switch (compression) {
			case 0:
				return readPackedPixels(stream, width, height, bottomUp, palette, 4);
			case 2:
				return readRlePixels(stream, width, height, bottomUp, palette, dataSize, false);
			}
			break;
		case 8:
			switch (compression) {
			case 0:
				return readPackedPixels(stream, width, height, bottomUp, palette, 8);
			case 1:
				return readRlePixels(stream, width, height, bottomUp, palette, dataSize, true);
			}
			break;
		case 16:
			return readMaskedPixels(stream, width, height, bottomUp, redMask, greenMask, blueMask, false);
		case 24:
			return readRgbPixels(stream, width, height, bottomUp);
		case 32:
			return readMaskedPixels(stream, width, height, bottomUp, redMask, greenMask, blueMask, true);
		}
		throw new IOException("Unknown bit count (" + bitCount + ") or compression type (" + compression + ")");
	}

	/** Palette indices of 1, 4 or 8 bits, packed into padded byte rows. */
	private static BufferedImage readPackedPixels(BinaryInput stream, int width, int height, boolean bottomUp, ColorModel colorModel, int bitCount) throws IOException {
		// Unpadded row bytes are the width divided by pixels per byte, rounded up; for example,
		// width 10 at 4 bits gives 5 bytes, which readPaddedRows stores padded to 8.
		int bytesPerRow = (int) Math.ceil((double) width / (8 / bitCount));
		DataBuffer dataBuffer = readPaddedRows(stream, bytesPerRow, height, bottomUp, false);
		// Padding stays in the buffer, so the stride is the padded row length, recovered here as
		// total size divided by row count.
		int scanlineStride = dataBuffer.getSize() / height;
		SampleModel sm = new MultiPixelPackedSampleModel(DataBuffer.TYPE_BYTE, width, height, bitCount, scanlineStride, 0);
		return createImage(dataBuffer, colorModel, sm);
	}

	private static BufferedImage readRgbPixels(BinaryInput stream, int width, int height, boolean bottomUp) throws IOException {
		if ((long) width * 3 * height > Integer.MAX_VALUE)
			throw new IOException("Invalid image dimensions (" + width + "x" + height + ")");
		// BMP stores 24-bit pixels as blue, green, red, which matches TYPE_3BYTE_BGR. Padding is
		// skipped so stored rows are tight; for example, width 5 reads 15 bytes and skips 1.
		DataBuffer dataBuffer = readPaddedRows(stream, width * 3, height, bottomUp, true);
		SampleModel sampleModel = bgrImage.getSampleModel().createCompatibleSampleModel(width, height);
		return createImage(dataBuffer, bgrImage.getColorModel(), sampleModel);
	}

	private static BufferedImage readMaskedPixels(BinaryInput stream, int width, int height, boolean bottomUp, int redMask, int greenMask, int blueMask, boolean fourBytes) throws IOException {
		DataBuffer dataBuffer;
		// 4-byte pixels keep rows aligned without padding, so all pixels are read as one run.
		if (fourBytes) {
			int[] pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = stream.readInt();
			}
			if (bottomUp)
				flipRows(pixels, width);
			dataBuffer = new DataBufferInt(pixels, pixels.length);
		} else {
			short[] pixels = new short[width * height];
			int next = 0;
			for (int row = 0; row < height; row++) {
				for (int col = 0; col < width; col++) {
					pixels[next++] = stream.readShort();
				}
				// An odd-width 16-bit row ends 2 bytes short of a 4-byte boundary; for example,
				// width 3 is 6 bytes plus 2 of padding.
				if (width % 2 == 1)
					stream.readShort();  // skip padding as needed
			}
			if (bottomUp)
				flipRows(pixels, width);
			dataBuffer = new DataBufferUShort(pixels, pixels.length);
		}
		// The alpha mask is 0, so any bits outside the three masks are ignored and the image is
		// opaque.
		ColorModel colorModel = new DirectColorModel(srgbColorSpace, (fourBytes) ? 32 : 16, redMask, greenMask, blueMask, 0, false, dataBuffer.getDataType());
		return createImage(dataBuffer, colorModel, colorModel.createCompatibleSampleModel(width, height));
	}

	/**
	 * Reads rows padded to 4 bytes; the padding is either kept in the buffer
	 * or skipped in the stream.
	 */
	private static DataBufferByte readPaddedRows(BinaryInput stream, int width, int height, boolean bottomUp, boolean discardPadding) throws IOException {
		// Here width is a byte count per row; rows are padded to a multiple of 4, so for example 5
		// bytes get 3 bytes of padding.
		int pad4 = width % 4;
		int padding = (pad4 == 0) ? 0 : 4 - pad4;
		long rowBytes = discardPadding ? width : (long) width + padding;
		if (width < 0 || height < 0 || rowBytes * height > Integer.MAX_VALUE)
			throw new IOException("Invalid image dimensions (" + width + "x" + height + ")");
		width = (int) rowBytes;
		byte[] buffer = new byte[width * height];
		for (int externalRow = 0; externalRow < height; externalRow++) {
			// For bottom-up input the first stream row fills the last buffer row, so the buffer
			// ends up top-down without a later flip.
			int internalRow = bottomUp ? (height - externalRow - 1) : externalRow;
			IoUtils.readFullyRange((InputStream) stream, buffer, internalRow * width, width);
			if (discardPadding)
				IoUtils.skipFully((InputStream) stream, padding);  // skip padding as needed
		}
		return new DataBufferByte(buffer, buffer.length);
	}

	private static BufferedImage createImage(DataBuffer dataBuffer, ColorModel colorModel, SampleModel sampleModel) {
		WritableRaster raster = Raster.createWritableRaster(sampleModel, dataBuffer, null);
		return new BufferedImage(colorModel, raster, false, null);
	}

	private static BufferedImage readRlePixels(BinaryInput stream, int width, int height, boolean bottomUp, IndexColorModel colorModel, int dataSize, boolean rle8) throws IOException {
		if (dataSize < 0)
			throw new IOException("Invalid image data size (" + dataSize + ")");
		// The whole compressed block is read up front, so dataSize must be exact for the stream to
		// end in the right place.
		byte[] data = new byte[dataSize];
		stream.readFully(data);
		// Decoding yields one byte per pixel in stream row order. Bottom-up data is therefore
		// flipped afterwards, and the sample model uses a stride of width with one band.
		byte[] pixels = decodeRle(width, height, rle8, data);
		if (bottomUp) {
			flipRows(pixels, width);
		}
		DataBuffer dataBuffer = new DataBufferByte(pixels, pixels.length);
		SampleModel sampleModel = new ComponentSampleModel(DataBuffer.TYPE_BYTE, width, height, 1, width, new int[]{0});
		return createImage(dataBuffer, colorModel, sampleModel);
	}

	private static void flipRows(Object pixels, int rowLength) {
		// Reflection lets one routine flip byte, short or int arrays; temp holds one row during
		// each swap.
		Object temp = Array.newInstance(pixels.getClass().getComponentType(), rowLength);
		int length = Array.getLength(pixels);
		int rows = length / rowLength;
		int half = rows / 2;
		int posToFront = 0;
		int posToEnd = (rows - 1) * rowLength;
		// Row i swaps with row rows-1-i; with 5 rows, half is 2, so rows 0/4 and 1/3 swap and row
		// 2 stays.
		for (int i = 0; i < half; i++) {
			System.arraycopy(pixels, posToEnd, temp, 0, rowLength);
			System.arraycopy(pixels, posToFront, pixels, posToEnd, rowLength);
			System.arraycopy(temp, 0, pixels, posToFront, rowLength);
			posToFront += rowLength;
			posToEnd -= rowLength;
		}
	}

	private static byte[] decodeRle(int width, int height, boolean rle8, byte[] data) {
		// Pixels no run writes, such as those skipped by deltas or left when data ends early, stay
		// 0, the first palette index.
		byte[] output = new byte[width * height];
		int x = 0, y = 0, in = 0, out = 0;
		// Each step reads a count byte. A nonzero count starts an encoded run; zero starts an
		// escape whose next byte selects end of line, end of data, a delta, or an absolute run.
		while (in < data.length) {
			int count = data[in++] & 0xFF;
			if (in >= data.length)
				break;
			if (count == 0) {
				int type = data[in++] & 0xFF;
				switch (type) {
				case 0:  // EOL
					x = 0;
					y++;
					// Jumps to the start of the next row however far the current row was filled.
					out = y * width;
					break;
				case 1:  // EOF
					return output;
				case 2:  // Delta
					// A delta needs two more bytes, the right and down offsets, which are added to
					// the current position.
					if (in + 1 >= data.length)
						return output;
					x += data[in++] & 0xFF;
					y += data[in++] & 0xFF;
					out = y * width + x;
					break;
				default:  // Absolute series
					// An absolute run of type pixels follows literally: one byte per pixel for
					// RLE8, or two pixels per byte, high nibble first, for RLE4.
					if (rle8) {
						for (int i = 0; i < type; i++) {
							if (in >= data.length)
								return output;
							put(output, out++, (byte) (data[in++] & 0xFF));
						}
					} else {
						int byte_ = 0;
						for (int i = 0; i < type; i++) {
							if ((i & 1) == 0) {
								if (in >= data.length)
									return output;
								byte_ = data[in++] & 0xFF;
							}
							put(output, out++, (byte) ((i & 1) == 1 ? (byte_ & 0xF) : ((byte_ >>> 4) & 0xF)));
						}
					}
					x += type;
					// Absolute data is padded to 16 bits. RLE8 skips one byte after an odd type.
					// RLE4 skips one when ceil(type/2) is odd; for example, type 5 uses 3 bytes
					// and skips 1, while type 3 uses 2 and skips none.
					if (rle8) {
						if ((type & 1) == 1) {
							in++;
						}
					} else {
						if ((type & 3) == 1 || (type & 3) == 2) {
							in++;
						}
					}
					break;
				}
			} else {
				int code = data[in++] & 0xFF;
				if (rle8) {
					for (int i = 0; i < count; i++) put(output, out++, (byte) code);
				} else {
					// RLE4 runs alternate the two nibbles of code, high first; for example, count
					// 3 with code 0x12 writes 1, 2, 1.
					for (int i = 0; i < count; i++)
						put(output, out++, (byte) ((i & 1) == 1 ? (code & 0xF) : ((code >>> 4) & 0xF)));
				}
				x += count;
			}
		}
		return output;
	}

	private static void put(byte[] output, int pos, byte value) {
		// Positions outside the array, from runs or deltas that overshoot, are dropped instead of
		// throwing.
		if (pos >= 0 && pos < output.length)
			output[pos] = value;
	}

}
