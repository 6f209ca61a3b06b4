/*
 * Presents a long input as one seekable stream, while a subclass opens it one fixed-size page at a
 * time through openPage. The read position is held as the current page index, the page stream's
 * starting offset and the bytes left in that page. seek and loadPage set these fields, and every
 * read subtracts from remaining. Primitive reads go through prepareRead, which reads in place or,
 * when a value crosses a page boundary, joins its two parts in splitBuffer and reads the value
 * from that copy.
 */
package com.quaridor.io;

import java.io.EOFException;
import java.io.IOException;

/**
 * Provides a seekable input stream, divided into fixed-size pages.
 */
public abstract class PagedSeekableInput extends AbstractSeekableInput {

    private int pageSize;
    private long length;
    /**
     * Index of the final page and its byte count; that page may be shorter than pageSize.
     */
    private int lastPage;
    private int lastPageSize;
    
    /**
     * -1 means no page is open, so the first loadPage of page 0 always opens it.
     */
    private int currentPage = -1;
    /**
     * Where page data starts inside the stream returned by openPage; offsets within a page are
     * added to this value.
     */
    private long pageOffset;
    private int remaining;
    private SeekableInput currentStream;
    
    private byte[] splitBuffer = new byte[8];
    private SeekableInput scratchStream;

    /**
     * splitBuffer holds up to 8 bytes, which is enough for the widest primitive, a long or a
     * double, when it straddles two pages.
     */
    protected PagedSeekableInput(long length, int pageSize) throws IOException {
        scratchStream = new ByteArraySeekable(splitBuffer);
        this.pageSize = pageSize;
        setLength(length);
    }
    
    /**
     * With pageSize 1024, a length of 2050 gives lastPage 2 with 2 bytes. A length of 2048 first
     * gives page 2 with 0 bytes, which is corrected to page 1 with 1024 bytes. A length of 0
     * leaves page 0 with 0 bytes.
     */
    protected void setLength(long length) {
        this.length = length;
        this.lastPage = (int) (length / pageSize);
        this.lastPageSize = (int) (length % pageSize);
        if (lastPageSize == 0 && length > 0) {
            lastPage--;
            lastPageSize = pageSize;
        }
    }
    
    public long getLength() throws IOException {
        return length;
    }
        
    protected int getPageSize() {
        return pageSize;
    }

    protected abstract SeekableInput openPage(int page, int pageLength) throws IOException;
    
    public void seek(long position) throws IOException {
        // The end position needs its own case. For length 2048, 2048 / 1024 would name page 2,
        // which does not exist, so the position is placed just past the last byte of the last page
        // instead.
        if (position == length) {
            loadPage(lastPage);
            currentStream.seek(pageOffset + lastPageSize);
            remaining = 0;
        } else {
            loadPage((int) (position / pageSize));
            int offset = (int) (position % pageSize);
            currentStream.seek(pageOffset + offset);
            // This local shadows the field so that the shorter last page gives the right remaining
            // count.
            int pageSize = currentPage == lastPage ? lastPageSize : this.pageSize;
            remaining = pageSize - offset;
        }
    }
    
    public long getPosition() throws IOException {
        // Rebuilds the absolute position from the page index times the page size plus the offset
        // within the open page.
        return Math.min(length, currentStream.getPosition() - pageOffset + ((long) currentPage * pageSize));
    }
    
    public void setByteOrder(int byteOrder) {
        super.setByteOrder(byteOrder);
        // The open page stream is updated here; pages opened later get the order in loadPage.
        if (currentStream != null) {
            currentStream.setByteOrder(byteOrder);
        }
    }
    
    // Returns a stream holding the next len bytes, copying them into the
    // scratch buffer when they span two pages
    private SeekableInput prepareRead(int len) throws IOException {
        // The value fits in the current page and is read from it directly.
        if (len <= remaining) {
            remaining -= len;
            return currentStream;
        } else if (remaining == 0) {
            loadPage(currentPage + 1);
            remaining -= len;
            return currentStream;
        } else {
            // For a readInt with 3 bytes left, 3 bytes come from this page and 1 from the next, so
            // remaining ends as the new page's size minus 1.
            int firstPart = remaining;
            // The value straddles two pages. The tail of this page and the head of the next are
            // joined in splitBuffer, and that copy is read with the current byte order.
            currentStream.readFully(splitBuffer, 0, remaining);
            loadPage(currentPage + 1);
            currentStream.readFully(splitBuffer, firstPart, len - firstPart);
            scratchStream.seek(0);
            scratchStream.setByteOrder(getByteOrder());
            remaining -= len - firstPart;
            return scratchStream;
        }
    }

    /**
     * Calling this for the page already open does nothing, so remaining is left as it is.
     */
    private void loadPage(int page) throws IOException {
        if (page != currentPage) {
            
            if (page < lastPage) {
                remaining = pageSize;
            } else if (page == lastPage) {
                remaining = lastPageSize;
            } else {
                throw new EOFException("EOF p=" + page + " page=" + currentPage + " lastPage=" + lastPage + " type=" + getClass() + " hash=" + System.identityHashCode(this));
            }
            currentPage = page;
            // openPage is told the page's real byte count, which is shorter for the last page.
            currentStream = openPage(currentPage, remaining);
            currentStream.setByteOrder(getByteOrder());
            pageOffset = currentStream.getPosition();
            
        }
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read = 0;
        while (read < byteCount) {
            // Bulk reads cross page boundaries inside this loop rather than through prepareRead.
            if (remaining == 0) {
                try {
                    // Running past the last page ends the loop, keeping whatever was already read.
                    loadPage(currentPage + 1);
                } catch (EOFException eof) {
                    break;
                }
            }
            int readThisTime = currentStream.read(buffer, byteOffset + read, Math.min(byteCount - read, remaining));
            if (readThisTime == -1) {
                break;
            }
            read += readThisTime;
            remaining -= readThisTime;
        }
        // Returns -1 only when nothing at all was read of a nonzero request, which matches the
        // InputStream contract.
        return read == 0 && byteCount > 0 ? -1 : read;
    }

    public int read() throws IOException {
        try {
            // Only this single-byte read reports end of data as -1; the typed reads below let
            // EOFException through.
            return prepareRead(1).read();
        } catch (EOFException eof) {
            return -1;
        }
    }

    public boolean readBoolean() throws IOException {
        return prepareRead(1).readBoolean();
    }

    public byte readByte() throws IOException {
        return prepareRead(1).readByte();
    }

    public char readChar() throws IOException {
        return prepareRead(2).readChar();
    }

    public double readDouble() throws IOException {
        return prepareRead(8).readDouble();
    }

    public float readFloat() throws IOException {
        return prepareRead(4).readFloat();
    }

    public int readInt() throws IOException {
        return prepareRead(4).readInt();
    }

    public long readLong() throws IOException {
        return prepareRead(8).readLong();
    }

    public short readShort() throws IOException {
        return prepareRead(2).readShort();
    }

    public int readUnsignedByte() throws IOException {
        return prepareRead(1).readUnsignedByte();
    }

    public int readUnsignedShort() throws IOException {
        return prepareRead(2).readUnsignedShort();
    }

    /**
     * Reads 4 bytes like readInt but returns them as an unsigned value widened to long.
     */
    public long readUnsignedInt() throws IOException {
        return prepareRead(4).readUnsignedInt();
    }
    
}
