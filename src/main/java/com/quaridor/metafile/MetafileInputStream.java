package com.quaridor.metafile;

import com.quaridor.io.CountingInputStream;
import com.quaridor.io.IoUtils;

import java.awt.geom.AffineTransform;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes an InputStream, and makes it forward-seekable, and buffered.
 */
abstract class MetafileInputStream extends BufferedInputStream {

  private int bufferSize;
  private CountingInputStream source;

  /**
   * Create a new MetafileInputStream.
   */
  public MetafileInputStream(InputStream source, int bufferSize) {
    super(new CountingInputStream(source), bufferSize);
    this.bufferSize = bufferSize;
    this.source = (CountingInputStream) in;
  }

  /**
   * Ensure that at least <code>bytes</code> bytes are buffered, growing the buffer if needed.
   */
  public void ensureBuffered(int bytes) throws IOException {
    int avail = count - pos;
    // The read methods advance pos without checking count, so reading beyond what was buffered
    // shows up here.
    if (avail < 0) {
      throw new IllegalStateException("Previous reads have overrun parser buffer");
    }
    while (bytes > avail) {
      int target = bytes;
      if (target > bufferSize) {
        // stretch buffer, growing only as far as the stream actually supplies data
        target = (int) Math.min(bytes, 2L * bufferSize);
        byte[] newBuffer = new byte[target];
        System.arraycopy(buf, 0, newBuffer, 0, count);
        buf = newBuffer;
        bufferSize = target;
      }
      // Mark, skip and reset make the base class read ahead into buf while pos stays put.
      mark(target);
      try {
        IoUtils.skipFully(this, target);
      }
      catch (EOFException e) {
        // buffer whatever is available
      }
      reset();
      int buffered = count - pos;
      if (buffered < target) {
        // end of stream reached before the record ends
        throw new MetafileFormatException("Truncated metafile");
      }
      avail = buffered;
    }
  }

  /**
   * Return the current position of the InputStream.
   */
  public long getPosition() {
    // Bytes drawn from the source minus those buffered but unread: 8192 drawn with 8092 unread
    // gives 100.
    return source.getCount() - (count - pos);
  }

  /**
   * Seeks forward to the given position.<br>
   * Backward seeking is not supported.<br>
   *
   * @param position The position to seek to (or relative to the current position)
   * @param isRelative True if the seek position is relative to the current position
   */
  public void seek(long position, boolean isRelative) throws IOException {
    long toSkip = isRelative ? position : (position - getPosition());
    if (toSkip == 0) return;
    if (toSkip < 0) throw new IOException("Cannot seek backwards (currently " + getPosition()
      + ", requested " + (getPosition() + toSkip) + ")");
    // Skipping goes through this stream, so buffered bytes are consumed first.
    IoUtils.skipFully(this, toSkip);
  }

  public int readUnsignedByte() {
    return 0xff & buf[pos++];
  }

  public int readByte() {
    return buf[pos++];
  }

  public boolean readBoolean() {
    return buf[pos++] != 0;
  }

  public float readFloat() {
    return Float.intBitsToFloat(readInt());
  }

  // Shorts are sign extended
  public int readShort() {
    return (short) readUnsignedShort();
  }

  abstract public int readInt();

  abstract public int readUnsignedShort();

  /**
   * Six floats in AffineTransform constructor order: m00, m10, m01, m11, m02, m12.
   */
  public AffineTransform readTransform() {
    return new AffineTransform(readFloat(), readFloat(), readFloat(),
      readFloat(), readFloat(), readFloat());
  }

}
