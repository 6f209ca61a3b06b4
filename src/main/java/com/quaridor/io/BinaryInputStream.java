/*
 * Adds typed reads of primitives and length-prefixed UTF strings on top of a subclass's byte
 * reads, using a big- or little-endian order checked at construction. Two- and four-byte values
 * are gathered into the scratch buffer by fillScratch, which loops until exactly the needed count
 * has arrived or throws EOFException. Wider values are built from narrower ones: a long from two
 * unsigned ints, and a double or float from its bit pattern.
 */
package com.quaridor.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

/**
 * InputStream that implements the BinaryInput interface.
 */
public abstract class BinaryInputStream extends InputStream 
		implements BinaryInput {
	private byte[] scratch = new byte[8];
	protected int byteOrder;
	
	/**
	 * Any other value is rejected here, so the reads below test only for 1 and treat everything
	 * else as big-endian.
	 */
	public BinaryInputStream(int byteOrder) {
		// 0 = big-endian, 1 = little-endian
		if(!(byteOrder==0 || byteOrder==1)) {
			throw new IllegalArgumentException("Unknown byte order " + byteOrder);
		}
		this.byteOrder = byteOrder;
	}

	public int getByteOrder() {
		return byteOrder;
	}

	public boolean readBoolean() throws IOException {
		return readByte()!=0;
	}

	public byte readByte() throws IOException {
        int ch = this.read();
        if (ch == -1) {
            throw new EOFException();
        }
        return (byte)(ch);
	}

	/**
	 * Example: bytes 0x12 0x34 give 0x1234 in big-endian order and 0x3412 in little-endian order.
	 */
	public char readChar() throws IOException {
		fillScratch(2);
		int b0 = 0xff & scratch[0];
		int b1 = 0xff & scratch[1];
		if(byteOrder==1) {
			return (char) ((b1 << 8) | b0);
		} else {
			return (char) ((b0 << 8) | b1);
		}
	}

	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public void skipFully(long n) throws IOException {
		IoUtils.skipFully(this, n);
	}

	/**
	 * Returns whatever a single skip call managed, which may be less than n; skipFully skips
	 * exactly n.
	 */
	public int skipBytes(int n) throws IOException {
		return (int)skip(n);
	}

	public void readFully(byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		IoUtils.readFullyRange(this, b, off, len);
	}

    /**
     * Fills the start of scratch with exactly len bytes. One read may return fewer, so it loops,
     * and a -1 before len bytes have arrived throws EOFException.
     */
    private void fillScratch(int len)  throws IOException {
    	int nread = 0;
    	do {
    		int n = read(scratch, nread, len - nread);
    		if(n==-1) throw new EOFException();
    		nread += n;
    	} while(nread!=len);
    }

	/**
	 * Each byte is masked to 0..255 first so its sign does not spread into the higher bits.
	 * Example: bytes 01 02 03 04 give 0x01020304 in big-endian order and 0x04030201 in
	 * little-endian order.
	 */
	public int readInt() throws IOException {
		fillScratch(4);
		int b0 = 0xff & scratch[0];
		int b1 = 0xff & scratch[1];
		int b2 = 0xff & scratch[2];
		int b3 = 0xff & scratch[3];
		if(byteOrder==1) {
			return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
		} else {
			return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
		}
	}

	/**
	 * Both halves are read unsigned so the low word's top bit cannot sign-extend over the high
	 * word when they are ORed. In little-endian order the first four bytes are the low word.
	 */
	public long readLong() throws IOException {
		long unsignedInt0 = readUnsignedInt();
		long unsignedInt1 = readUnsignedInt();
		if (byteOrder == 1) {
		    return (unsignedInt1 << 32) | unsignedInt0;
		} else {
		    return (unsignedInt0 << 32) | unsignedInt1;
		}
	}

	public short readShort() throws IOException {
		fillScratch(2);
		int b0 = 0xff & scratch[0];
		int b1 = 0xff & scratch[1];
		if(byteOrder==1) {
			return (short) ((b1 << 8) | b0);
		} else {
			return (short) ((b0 << 8) | b1);
		}
	}

	public int readUnsignedByte() throws IOException {
		int n = read();
		if(n==-1) throw new EOFException();
		return n;
	}

	/**
	 * Masking to 16 bits undoes the sign extension of the short, so bytes FF FF read as 65535, not
	 * -1.
	 */
	public int readUnsignedShort() throws IOException {
		return 0xffff & readShort();
	}

	public long readUnsignedInt() throws IOException {
		return 0xffffffffL & readInt();
	}

	/**
	 * Reads a two-byte length in the stream's byte order, then decodes one-, two- and three-byte
	 * sequences from that many bytes; any other lead byte throws UTFDataFormatException. Example:
	 * C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
	 */
	public String readUTF() throws IOException {
		int lenUTF = readUnsignedShort();
		byte[] buf = new byte[lenUTF];
		readFully(buf);
		StringBuffer s = new StringBuffer(lenUTF);
		for(int i = 0; i < lenUTF; ) {
		    byte b = buf[i++];
		    if((0x80 & b)==0) {
                s.append((char)b);
            } else if((0xe0 & b)==0xc0) {
                int c = (0x1f & b) << 6 | (0x3f & readContinuationByte(buf, i++));
                s.append((char)c);
            } else if((0xf0 & b)==0xe0) {
                int c = (0xf & b) << 12 | (0x3f & readContinuationByte(buf, i++)) << 6 
						| (0x3f & readContinuationByte(buf, i++));
                s.append((char)c);
            } else {
		        throw new UTFDataFormatException();
		    }
		}
		return s.toString();
	}

	/**
	 * Rejects a sequence cut off at the end of the buffer, and any byte that does not have the
	 * form 10xxxxxx.
	 */
	private int readContinuationByte(byte[] buf, int i) throws IOException {
        if (i == buf.length) {
            throw new UTFDataFormatException();
        }
        byte b = buf[i];
        if((0xc0 & b)!=0x80) {
            throw new UTFDataFormatException();
        }
        return b;
	}

	public String readLine() {
		throw new UnsupportedOperationException();
	}
}
