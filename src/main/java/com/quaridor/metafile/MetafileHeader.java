/*
 * Identifies a metafile's format from its opening bytes and records the format code, revision,
 * bounds and resolution. The constructor probes up to the first 1024 bytes through a seekable
 * copy, trying each detector in turn until one returns true. Placeable-free WMF detection also
 * needs the later records, so it reads a stream that replays the buffered bytes and then continues
 * with the rest of the source. If no detector claims the data, or the probe runs off the buffer,
 * the constructor throws MetafileFormatException.
 */
package com.quaridor.metafile;

import com.quaridor.io.ByteArraySeekable;
import com.quaridor.io.ConcatenatedInputStream;
import com.quaridor.io.DataSource;
import com.quaridor.io.IoUtils;
import com.quaridor.io.SeekableInput;
import com.quaridor.io.LittleEndianInputStream;
import com.quaridor.util.Assert;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;

public class MetafileHeader {

  /** EMF, EMF+, WMF, PICT, PICT2 */
  protected int version;
  /** Version number within the detected format */
  protected int revision;
  protected Rectangle bounds;
  protected double dpiX;
  protected double dpiY;
  /** Offset of a PICT's picture data: 0, or 512 after a file header */
  protected int dataOffset;

  public int getVersion() {
    return version;
  }

  /**
   * Returns a copy, so callers cannot change the stored bounds.
   */
  public Rectangle getBounds() {
    return new Rectangle(bounds);
  }

  MetafileHeader(DataSource src) throws IOException {
    InputStream in = src.openStream();
    try {
      // Files shorter than 1024 bytes get a buffer of exactly their length.
      byte[] buffer = new byte[Math.min(1024, (int) src.getLength())];
      IoUtils.readFully(in, buffer);
      ByteArraySeekable scratch = new ByteArraySeekable(buffer);
      // Replays the probed bytes and then the rest of the source from where the buffer ended,
      // giving readPlaceableWmf the whole file.
      ConcatenatedInputStream fullStream = new ConcatenatedInputStream(buffer, in);
      // The first detector returning true wins. Each one checks its signature before assigning
      // fields, but once a signature matches, a malformed header throws instead of letting later
      // detectors try.
      if (readWmf(scratch)
          || readEmf(scratch)
          || readPict(scratch, 0)
          || readPict(scratch, 512)
          || readPlaceableWmf(scratch, fullStream)) {
        return;
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // truncated or malformed header
    }
    finally {
      in.close();
    }
    // Reached when every detector returns false or an ArrayIndexOutOfBoundsException from reading
    // past the probe buffer was swallowed.
    throw new MetafileFormatException("Unknown metafile format");
  }

  /**
   * Compares a 2- or 4-byte value at an absolute offset with the expected one; other sizes throw
   * IllegalArgumentException. It leaves the byte order and position changed, so callers reposition
   * before reading.
   */
  private static boolean checkValue(SeekableInput in, int offset, int value, int byteCount, boolean littleEndian)
      throws IOException {
    // A value that would run past the data counts as a mismatch rather than an error.
    if (offset + byteCount > in.getLength()) {
      return false;
    }
    // 1 selects little-endian and 0 big-endian, matching the flag.
    in.setByteOrder(littleEndian ? 1 : 0);
    in.seekRelative(offset, false);
    int fileValue;
    switch (byteCount) {
      case 2:
        fileValue = in.readUnsignedShort();
        break;
      case 4:
        fileValue = in.readInt();
        break;
      default:
        throw new IllegalArgumentException("size " + byteCount);
    }
    return fileValue == value;
  }

  private boolean readWmf(SeekableInput in) throws IOException {
    if (!checkValue(in, 0, -1698247209, 4, true)) {
      return false;
    }
    version = 2;
    in.seekRelative(0, false);
    int checksum = 0;
    // The checksum is the XOR of the first ten 16-bit words and must equal the eleventh word.
    for (int i = 0; i < 10; ++i) {
      checksum ^= in.readUnsignedShort();
    }
    if (checksum != in.readUnsignedShort()) {
      throw new MetafileFormatException("Bad WMF checksum");
    }
    in.seekRelative(4, false);
    int hMetafile = in.readUnsignedShort();
    short left = in.readShort();
    short top = in.readShort();
    // The shorts after the handle are left, top, right and bottom, and the size is their
    // difference: left 0 and right 1000 give a width of 1000.
    bounds = new Rectangle(left,
        top,
        in.readShort() - left,
        in.readShort() - top);
    dpiX = dpiY = in.readUnsignedShort();
    int reserved = in.readUnsignedShort();
    if (hMetafile != 0 || reserved != 0) {
      throw new MetafileFormatException("WMF handle and reserved must be zero");
    }
    // The header that follows starts at byte 22, after the 20 bytes checked above and the checksum
    // word.
    readWmfHeader(in, 22);
    return true;
  }

  private boolean readEmf(SeekableInput in) throws IOException {
    if (!checkValue(in, 40, 1179469088, 4, true)) {
      return false;
    }
    version = 3;
    in.seekRelative(0, false);
    // The first int must be 1; then the header size is read and 16 bytes are skipped to reach the
    // frame.
    Assert.assertEquals(1, in.readInt());
    int headerSize = in.readInt(); // headerSize
    in.seekRelative(16, true); // skip bounds
    // bounds is in device units, need frame (in 0.01 mm), as well
    int left = in.readInt();
    int top = in.readInt();
    Rectangle frame = new Rectangle(
        left, top, in.readInt() - left, in.readInt() - top);
    Assert.assertEquals(1179469088, in.readInt());
    revision = in.readInt(); // version
    in.seekRelative(72, false);
    Dimension deviceSize = new Dimension(in.readInt(), in.readInt());
    Dimension millimeterSize = new Dimension(in.readInt(), in.readInt());
    // The frame is in 0.01 mm, so the scale is pixels per 0.01 mm. For example, 1920 pixels over
    // 480 mm gives 0.04, and a 10000-unit frame width becomes 400 pixels.
    double scaleX = deviceSize.width / (100 * (double) millimeterSize.width);
    double scaleY = deviceSize.height / (100 * (double) millimeterSize.height);
    bounds = new Rectangle(
        (int) (scaleX * frame.x),
        (int) (scaleY * frame.y),
        (int) (scaleX * frame.width),
        (int) (scaleY * frame.height));
    // Pixels per inch from the pixels and millimetres: 1920 * 25.4 / 480 = 101.6.
    dpiX = deviceSize.width * 25.4 / millimeterSize.width;
    dpiY = deviceSize.height * 25.4 / millimeterSize.height;
    // A second header is looked for right after the EMF header. When present, it sets version 5
    // and replaces the revision and resolution with its own values.
    if (checkValue(in, headerSize, 70, 4, true)
        && checkValue(in, headerSize + 12, 726027589, 4, true)) {
      // EMF+ header is present
      version = 5;
      in.seekRelative(headerSize + 16, false);
      int type = in.readUnsignedShort();
      int flags = in.readUnsignedShort();
      int size = in.readInt();
      int dataSize = in.readInt();
      if (type != 16385 || size != 28 || dataSize != 16) {
        throw new MetafileFormatException("Invalid EMF+ header");
      }
      // Bit 0 clear lowers the version to 4.
      if ((flags & 1) == 0) {
        version = 4; // EMF+ only: the Dual flag is clear
      }
      revision = in.readInt();
      in.readInt();
      dpiX = in.readInt();
      dpiY = in.readInt();
    }
    return true;
  }

  private boolean readPict(SeekableInput in, int delta) throws IOException {
    // Fields are checked big-endian at 10 + delta. delta is 0 or 512, and dataOffset records which
    // one matched.
    if (checkValue(in, 10 + delta, 1114879, 4, false)) {
      version = 7;
      dataOffset = delta;
      in.seekRelative(14 + delta, false);
      Assert.assertEquals(3072, in.readUnsignedShort());
      revision = in.readShort();
      if (revision == -1) {
        Assert.assertEquals(-1, in.readShort());
        dpiX = dpiY = 72.0;
        // Bounds are 16.16 fixed-point values, so 0x00480000 / 65536 is 72 before truncation to
        // int.
        double left = in.readInt() / 65536.;
        double top = in.readInt() / 65536.;
        double right = in.readInt() / 65536.;
        double bottom = in.readInt() / 65536.;
        bounds = new Rectangle((int) left, (int) top, (int) (right - left), (int) (bottom - top));
      }
      else if (revision == -2) {
        Assert.assertEquals(0, in.readShort());
        // Resolution is fixed-point too, truncated toward zero, and bounds are read as shorts.
        dpiX = (int) (in.readInt() / 65536.);
        dpiY = (int) (in.readInt() / 65536.);
        bounds = readRectangle(in);
      }
      else {
        throw new MetafileFormatException("Unknown PICT2 version " + revision);
      }
      return true;
    }
    else if (checkValue(in, 10 + delta, 4353, 2, false)) {
      version = 6;
      dataOffset = delta;
      dpiX = dpiY = 72.0;
      revision = 1;
      in.seekRelative(2 + delta, false);
      bounds = readRectangle(in);
      return true;
    }
    return false;
  }

  private Rectangle readRectangle(SeekableInput in) throws IOException {
    // Stored order is top, left, bottom, right: 10, 20, 110, 220 becomes Rectangle(20, 10, 200,
    // 100).
    short top = in.readShort();
    short left = in.readShort();
    short bottom = in.readShort();
    short right = in.readShort();
    return new Rectangle(left, top, right - left, bottom - top);
  }

  private boolean readPlaceableWmf(SeekableInput in, InputStream source) throws IOException {
    // Either of two 4-byte values at the start accepts the file, then the header at 0 is
    // validated.
    if (!checkValue(in, 0, 589825, 4, true)
      && !checkValue(in, 0, 589826, 4, true)) {
      return false;
    }
    version = 1;
    readWmfHeader(in, 0);
    // Reads from the full stream because the records can lie beyond the 1024-byte probe buffer.
    LittleEndianInputStream cin = new LittleEndianInputStream(source);
    cin.skipFully(18); // the records follow the 18-byte header
    // The resolution is fixed at 92, and the bounds come from records, starting at zero.
    dpiX = dpiY = 92.0;
    bounds = new Rectangle();
    int flags = 0;
    // scan records until origin, extent and map mode are known, or a zero record type ends the scan
    records:
    while (flags != 0x7) {
      // Record sizes count 16-bit words, including the 6 bytes of size and type, so a 5-word
      // record has 4 parameter bytes.
      int params = 2 * cin.readInt() - 6;
      switch (cin.readShort()) {
      case 0:
        break records;
      case 259:
        flags |= 0x4;
        // The only accepted map-mode parameter is 1; any other value throws.
        if (cin.readUnsignedShort() != 1) {
          throw new MetafileFormatException("Non-MM_TEXT non-placeable metafiles not supported");
        }
        break;
      case 523:
        flags |= 0x1;
        // Both the origin and the extent records store y (or height) before x (or width), and each
        // reads exactly its 4 parameter bytes.
        bounds.y = cin.readShort();
        bounds.x = cin.readShort();
        break;
      case 524:
        flags |= 0x2;
        bounds.height = cin.readShort();
        bounds.width = cin.readShort();
        break;
      default:
        // Other records are skipped by their parameter size so the next record's header lines up.
        cin.skipFully(params);
        break;
      }
    }
    return true;
  }

  /**
   * Switches to little-endian, then requires a type of 1 or 2, a header length of 9 and a revision
   * of 256 or 768; anything else fails an assertion or throws.
   */
  private void readWmfHeader(SeekableInput in, long delta) throws IOException {
    in.setByteOrder(1);
    in.seekRelative(delta, false);
    int metafileType = in.readUnsignedShort();
    int headerLength = in.readUnsignedShort();
    Assert.assertTrue(metafileType == 1 || metafileType == 2);
    Assert.assertEquals(9, headerLength);
    revision = in.readUnsignedShort();
    if (revision != 256 && revision != 768) {
      throw new MetafileFormatException("Unknown WMF version " + revision);
    }
  }

}
