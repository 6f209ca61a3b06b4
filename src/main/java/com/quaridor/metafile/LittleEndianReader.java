package com.quaridor.metafile;

import java.awt.Color;
import java.io.InputStream;

/**
 * A seekable buffered InputStream for Metafiles, reading little-endian values.
 * Reads from an InputStream, and makes it seekable, and buffered.
 */
abstract class LittleEndianReader extends MetafileInputStream {

  public LittleEndianReader(InputStream in, int bufferSize) {
    super(in, bufferSize);
  }

  /**
   * Least significant byte first: bytes 04 03 02 01 give 0x01020304.
   */
  public int readInt() {
    return (0xff &  buf[pos++]) |
           ((0xff & buf[pos++]) << 8) |
           ((0xff & buf[pos++]) << 16) |
           ((0xff & buf[pos++]) << 24);
  }

  public int readUnsignedShort() {
    return (0xff & buf[pos++]) |
           ((0xff & buf[pos++]) << 8);
  }

  /**
   * Red, green and blue come from the first three bytes. The fourth is skipped, so four bytes are
   * consumed.
   */
  public Color readColor() {
    Color color = new Color((0xff & buf[pos  ]),
                            (0xff & buf[pos + 1]),
                            (0xff & buf[pos + 2]));
    pos += 4;
    return color;
  }

}
