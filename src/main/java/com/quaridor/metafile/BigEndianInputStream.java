/*
 * Reads values most-significant byte first, straight from the inherited buffer. It advances pos
 * without refilling, so callers must buffer enough bytes beforehand.
 */
package com.quaridor.metafile;

import java.io.InputStream;

/**
 * A MetafileInputStream reading big-endian values.
 */
abstract class BigEndianInputStream extends MetafileInputStream {

  public BigEndianInputStream(InputStream in, int bufferSize) {
    super(in, bufferSize);
  }

  public int readInt() {
    return ((0xff & buf[pos++]) << 24) |
           ((0xff & buf[pos++]) << 16) |
           ((0xff & buf[pos++]) << 8) |
            (0xff & buf[pos++]);
  }

  public int readUnsignedShort() {
    return ((0xff & buf[pos++]) << 8) |
            (0xff & buf[pos++]);
  }

}
