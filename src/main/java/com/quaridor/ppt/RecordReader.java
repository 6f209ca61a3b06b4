package com.quaridor.ppt;

import com.quaridor.io.DelegatingBinaryInput;
import com.quaridor.io.ReaderCache;
import com.quaridor.io.SeekableInput;
import com.quaridor.ole.Storage;
import com.quaridor.ole.Stream;
import com.quaridor.util.Assert;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Reads records from OLE streams.
 * 
 */
public class RecordReader implements RecordStore {

  private Storage storage;
  private ContainerRecord container;
  private RecordBodyReader listener;

  protected RecordFactory factory;

  /**
   * End of the container whose children are being read; an atom's body stops there.
   */
  private long containerEnd = Long.MAX_VALUE;

  /**
   * Creates a new record reader that reads stream(s) from <code>storage</code>, fills in the
   * record hierarchy from <code>container</code>, uses <code>factory</code> to create types
   * records, and notifies <code>listener</code> of raw data reads.
   * 
   * @param storage The stream(s) to read records from.
   * @param container The top level container of the record hierarchy.
   * @param factory The factory to use for creating records.
   * @param listener The listener to notify of raw data reads, or <code>null</code>.
   */
  public RecordReader(Storage storage, ContainerRecord container, RecordFactory factory,
      RecordBodyReader listener) {

    this.storage = storage;
    this.container = container;
    this.factory = factory;
    this.listener = listener;
  }

  /**
   * Returns the top level container associated with this store.
   * 
   * @return The top-level container for this reader.
   */
  public ContainerRecord getContainer() {
    return container;
  }

  /**
   * Fully reads a record hierarchy from a substream and notifies {@link #listener} if one is
   * registered. If <code>container</code> is non-null then the first record read will be added to
   * it.
   * 
   * @param stream The name of the stream to read from.
   * @param pos The position from which to begin reading. This method will read until the full
   *          hierarchy is read.
   * @param container The parent container of the returned record or <code>null</code>.
   * @return This will always be a record.
   * @throws IOException If an I/O error occurs.
   * @throws RuntimeException or a subclass of, if there is an error reading the record.
   */
  public Record readRecord(String stream, long pos, ContainerRecord container) throws IOException {
    Stream s = storage.getStream(stream);
    SeekableInput ci = ReaderCache.open(s);

    long outerEnd = containerEnd;
    try {
      containerEnd = Long.MAX_VALUE;
      ci.seek(pos);
      return readRecordInternal(s, ci, new LocalRecordStream(s, ci), container);
    } finally {
      containerEnd = outerEnd;
      ci.close();
    }
  }

  /**
   * Reads a record type from a substream.
   * 
   * @param stream The name of the stream available in {@link #storage}.
   * @param pos The position from which to read the record type.
   * @return The record type contained at the specified position.
   * @throws IOException If an I/O error occurs.
   */
  public int readRecordType(String stream, long pos) throws IOException {
    // skip straight to type value
    SeekableInput ci = ReaderCache.open(storage.getStream(stream));
    try {
      // The record header is a 16-bit version/instance word followed by the 16-bit type, so the
      // type starts 2 bytes in.
      ci.seek(pos + 2);
      return ci.readUnsignedShort();
    } finally {
      ci.close();
    }
  }

  protected Record readRecordInternal(Stream s, SeekableInput ci, RecordStream rs,
      ContainerRecord parent) throws IOException {

    // read record header
    long pos = ci.getPosition();
    int type;
    boolean container;
    short version;
    short instance;
    long len;
    Record r;

    // Header layout: low 4 bits are the version, upper 12 bits the instance; e.g. 0x00F3 gives
    // version 3, instance 15. Then a 16-bit type and a 32-bit body length, 8 bytes in all.
    int header = ci.readUnsignedShort();
    version = (short)(header & 0xf);
    instance = (short)(header >>> 4);
    type = ci.readUnsignedShort();
    len = ci.readUnsignedInt();

    // Version 0xF marks a container; skipped types are also read as containers so their children
    // still get parsed.
    container = version == 0xf;
    r = null;

    try {
      if (!container && !shouldSkip(type)) {

        // An atom cannot reach past its container, whose length wins: some writers declare more
        // bytes than they write for an atom.
        len = Math.min(len, Math.max(0, containerEnd - pos - 8));

        // create leaf record
        r = factory.createAtom(type);
        Assert.assertEquals(type, r.getType());
        r.setInstance(instance);
        if (parent != null) {
          // The record is attached to its parent before its body is read, so the body reader can
          // already see its place in the tree.
          parent.insertChild(r, -1);
        }
        ((LeafRecord)r).setVersion(version);
        ((LeafRecord)r).read(rs, (int)len, this);
        if (listener != null) {
          listener.readBody(r, s, pos, len);
        }

      } else {

        // create container record
        r = factory.createContainer(type);
        Assert.assertEquals(type, r.getType());
        r.setInstance(instance);
        if (parent != null) {
          parent.insertChild(r, -1);
        }
        if (listener != null) {
          listener.readBody(r, s, pos, len);
        }

        // Reads children until the 8-byte header plus len bytes have been consumed from pos; e.g.
        // len 24 stops once the position is pos + 32.
        long outerEnd = containerEnd;
        containerEnd = pos + 8 + len;
        try {
          while (len + 8 - (ci.getPosition() - pos) > 0) {
            readRecordInternal(s, ci, rs, (ContainerRecord)r);
          }
        } finally {
          containerEnd = outerEnd;
        }
      }

      // Both branches must end exactly at pos + 8 + len; a leaf that reads too little or a child
      // that overruns the container raises an error here.
      long trueLen = ci.getPosition() - pos - 8;
      if (trueLen != len) {
        throw new IllegalStateException("Read " + trueLen + " bytes, expected " + len);
      }

      return r;

    } catch (Exception e) {

      // subclasses may replace the exception with one carrying record details
      e = handleReadError(e, r, s, pos, len);
      if (e instanceof IOException) {
        throw (IOException)e;
      }
      // Only IOException and RuntimeException are expected here; any other checked exception
      // returned by handleReadError would fail this cast.
      throw (RuntimeException)e;
    }
  }

  /**
   * Subclasses can return true to force a type through the container path instead of building an
   * atom.
   */
  protected boolean shouldSkip(int type) {
    return false;
  }

  /**
   * Subclasses may wrap or replace the exception; the returned one is what gets thrown.
   */
  protected Exception handleReadError(Exception e, Record r, Stream s, long pos, long length) {
    return e;
  }

  /**
   * Record stream over the stream currently being read.
   */
  private class LocalRecordStream extends DelegatingBinaryInput implements RecordStream {

    private Stream s;
    private SeekableInput ci;

    public LocalRecordStream(Stream s, SeekableInput ci) {
      super(ci);
      this.s = s;
      this.ci = ci;
    }

    /**
     * Reads left, top, right and bottom values, in that order, and stores them in the rectangle
     * as x, y, width and height.
     */
    public void readBounds(Rectangle r) throws IOException {
      r.x = readInt();
      r.y = readInt();
      // The stream stores right and bottom, so width and height are differences; e.g. left 10,
      // right 50 gives width 40.
      r.width = readInt() - r.x;
      r.height = readInt() - r.y;
    }

    /**
     * Recursively reads a container or atom from the stream.
     * 
     * @throws IOException If an I/O error occurs.
     */
    public Record readRecord() throws IOException {
      // Nested reads have no parent, so the caller owns attaching the returned record.
      return RecordReader.this.readRecordInternal(s, (SeekableInput)delegate, this, null);
    }

    public long getPosition() throws IOException {
      return ci.getPosition();
    }

    public void skipData(int length) throws IOException {
      ci.seek(ci.getPosition() + length);
    }

    public Stream getStream() {
      return s;
    }
  }
}
