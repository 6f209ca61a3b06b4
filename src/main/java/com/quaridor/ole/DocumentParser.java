package com.quaridor.ole;

import com.quaridor.io.ByteArrayStreamSource;
import com.quaridor.io.SeekableInput;
import com.quaridor.io.StreamSource;

import java.io.EOFException;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Parses the low level details of MS OLE2 documents.  Users of this
 * API shouldn't ever have to deal with this class.
 */
class DocumentParser {
    private int sectorSize;
    private int miniSectorSize;
    private int miniStreamCutoff;

    private int[] bat;
    private int[] miniBat;

    private SeekableInput directoryStream;
    private final Set visitedEntries = new HashSet();

    private OleDocument document;
    private RootEntry root;

    private StreamSource source;
    private StreamSource rootSource;

    private static final StreamSource EMPTY_SOURCE =
            new ByteArrayStreamSource(new byte[0]);

    /**
     * Parses eagerly and closes the input. Stream sources keep the StreamSource and reopen it on
     * demand.
     */
    public DocumentParser(StreamSource source, OleDocument document) throws IOException {
        SeekableInput stream = source.open();
        try {
            this.source = source;
            this.document = document;

            // Byte order 1 is passed to the input before any multi-byte read; all later reads
            // depend on it.
            stream.setByteOrder(1);

            readHeader(stream);
            readBat(stream);

            readEntry(0, null);
        } catch (OleException ex) {
            // Runtime failures become OleException. EOF means a truncated document; other
            // IOExceptions pass through unchanged.
            throw ex;
        } catch (EOFException ex) {
            throw new OleException(ex);
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OleException(ex);
        } finally {
            stream.close();
        }
    }

    /**
     * Read the "header block" struct from the head of the OLE file.
     * The very first chunk of the document is a bookkeeping header
     * containing meta information about the rest of the data chunks.
     */
    private void readHeader(SeekableInput in) throws IOException {
        // The header starts at offset 0 and is followed by the 16-byte class id.
        in.seek(0L);

        // read and check the signature bytes
        SignatureChecker.checkSignature(in);

        // read class identifier
        document.setClassId(DataReader.readClassId(in));

        // read the documents version
        document.setMinorVersion(in.readShort());
        document.setMajorVersion(in.readShort());

        // read the byte order
        short byteOrder = in.readShort();
        switch (byteOrder) {
            // 0xFFFE read with the order set above is the only accepted marker.
            case (short)0xFFFE:
                break; // same endian binary file
            case (short)0xFEFF:
                throw new IllegalStateException("Cannot handle big endian documents yet");
            default:
                throw new IllegalStateException("Unknown byte order: " + byteOrder);
        }

        // read the power used to compute how big each BAT chunk is
        sectorSize = (int)Math.pow(2.0, in.readShort());

        // read the power used to compute how big each mini BAT chunk is
        miniSectorSize = (int)Math.pow(2.0, in.readShort());

        // Example: a stored power 9 gives 512; smaller sizes are rejected. The mini size is not
        // checked.
        if (sectorSize < 512) {
            throw new IllegalStateException("Can't handle big block sizes < 512 bytes");
        }
    }

    /**
     * Reads the BAT and MiniBAT stream lists from the document file.
     * The BAT and the MiniBAT are simple Java int arrays that map
     * each sector id to the next sector id in its chain.
     * BAT tables are represented as int arrays that are sectorSize / 4
     * times larger than the original entry count.
     * We also open a stream for the root directory stream.
     */
    private void readBat(SeekableInput in) throws IOException {
        // skip some unused bytes
        in.seek(44L);

        // read the number of bat sector entries in the bat table
        int batEntryCount = in.readInt();

        // read the sector sid of the first sector in the directory stream
        int directoryStartSid = in.readInt();

        // the next 4 bytes are unused
        in.readInt();

        // read the entry count cutoff -- entries with sizes less than this
        // are stored in the minibat table
        miniStreamCutoff = in.readInt();

        // read the sid of the first minibat sector
        int minibatStartSid = in.readInt();

        // read the number of sectors in the minibat table
        in.readInt();

        // read the sid of the first xbat sector, which lists the bat sids the header has no room for
        int nextXbatSid = in.readInt();

        // skip over the unused 4 bytes
        in.readInt();

        // Used only for the plausibility check below against the number of sectors in the file.
        int broadAllocCount = batEntryCount / 4;

        // Rejects counts that cannot fit before allocating the table.
        if (batEntryCount < 0 || broadAllocCount > (in.getLength() / sectorSize)) {
            throw new IllegalStateException("Corrupted OLE document");
        }

        // The first bat sids are listed here in the header

        int firstAllocCount = Math.min(((sectorSize - 76) / 4), batEntryCount);
        int remainingAllocCount = batEntryCount - firstAllocCount;

        int[] batChain = new int[batEntryCount];
        int i = 0;
        for (; i < firstAllocCount; i++) {
            batChain[i] = in.readInt();
        }

        // Go into each xbat sector and get the sector id of the next xbat sector

        while (remainingAllocCount > 0) {
            // Address the xbat sector
            in.seek(sectorSize * (1 + nextXbatSid));

            int xbatEntryCount = Math.min(((sectorSize / 4) - 1), remainingAllocCount);

            for (int j = 0; j < xbatEntryCount; j++) {
                batChain[i] = in.readInt();
                i++;
            }
            remainingAllocCount -= xbatEntryCount;

            if (remainingAllocCount != 0) {
                nextXbatSid = in.readInt();
            }
        }

        // Now we have a list of bat sector ids

        bat = readChainTable(in, batChain);

        // An absent mini table (start -2) gives an empty chain, and readChainTable returns it as
        // an empty table.
        int[] minibatChain = followChain(minibatStartSid, bat);
        miniBat = readChainTable(in, minibatChain);

        // open a stream for the directory structure
        int[] directoryChain = followChain(directoryStartSid, bat);
        // The directory lives in regular sectors, so offset 1 skips the header.
        directoryStream = new ChainedStream(in, sectorSize, directoryChain, 1);
    }

    /**
     * Instead of keeping the ints that wrap the chain entry list we
     * open a ChainedStream and read the entire thing into a flat int
     * array.
     */
    private int[] readChainTable(SeekableInput in, int[] chain) throws IOException {
        if (chain.length == 0) return chain;
        // Computed as a long so large chains cannot overflow before the length check.
        long tableBytes = (long)chain.length * sectorSize;
        if (tableBytes > in.getLength()) {
            throw new IllegalStateException("Corrupted OLE document");
        }
        // Example: 2 sectors of 512 bytes give a 256-entry table.
        int[] table = new int[(int)(tableBytes / 4)];
        SeekableInput tableInput = new ChainedStream(in, sectorSize, chain, 1, 4 * table.length);
        for (int i = 0; i < table.length; i++) table[i] = tableInput.readInt();
        return table;
    }

    /**
     * The directory as a byte stream represents a tree/b-tree
     * structure of Entry blocks (128 byte directory structs) that
     * contain the filename, classid, date-time stamps, and the
     * storage type identifier for the blocks in the payload of the
     * stream data.
     */
    private void readEntry(int entryID,
            Storage parent) throws IOException {
        // Negative ids mark absent siblings or children, which ends the recursion.
        if (entryID < 0) return;
        // Remembering every id stops cycles in the directory tree from recursing forever.
        if (!visitedEntries.add(new Integer(entryID))) {
            throw new IllegalStateException("Directory entry referenced more than once: " + entryID);
        }

        // Each directory entry is 128 bytes.
        directoryStream.seek(entryID * 128L);

        // name
        String name = readEntryName(directoryStream);

        // storage
        byte nodeType = directoryStream.readByte();

        // color
        directoryStream.readByte();

        // left
        int leftSibling = directoryStream.readInt();

        // right
        int rightSibling = directoryStream.readInt();

        // child node
        int child = directoryStream.readInt();

        // classid
        ClassId classId = DataReader.readClassId(directoryStream);

        // user flags
        directoryStream.readInt(); // userFlags =

        // created
        Date creationTime = DataReader.readFileTime(directoryStream);

        // modified
        Date modifiedTime = DataReader.readFileTime(directoryStream);

        // sid - start of stream
        int sid = directoryStream.readInt();

        // stream size
        final int streamSize = directoryStream.readInt();

        StreamSource streamSource = null;

        // is this stored in regular sectors?
        if ((entryID == 0 && streamSize != 0)
                || streamSize >= miniStreamCutoff) {
            streamSource = new StreamSource() {
                public SeekableInput open() throws IOException {
                    // Each open reopens the document, so streams stay readable after the
                    // constructor closes its input.
                    SeekableInput in = DocumentParser.this.source.open();
                    in.setByteOrder(1);
                    return new ChainedStream(in, sectorSize,
                            followChain(sid, bat), 1, streamSize);
                }
            };
        } else if (streamSize > 0) {
            // is this a non-empty mini stream?
            streamSource = new StreamSource() {
                public SeekableInput open() throws IOException {
                    // Mini streams read through the root's data, so rootSource must be set before
                    // any is opened. Entry 0 is read first.
                    return new ChainedStream(rootSource.open(), miniSectorSize,
                            followChain(sid, miniBat), 0, streamSize);
                }
            };
        } else {
            // this is a zero-length stream
            streamSource = EMPTY_SOURCE;
        }

        Entry entry = createEntry(nodeType);
        if (entryID == 0) {
            // if we already have a root, then something is
            // fishy with the OLE2 document
            if (root != null) {
                throw new IllegalStateException("found more than one root");
            }
            // Using entry 0 as root also needs its type to be 5, or the cast fails and the
            // constructor wraps it as OleException.
            rootSource = streamSource;
            root = (RootEntry)entry;
            // no name or right tree or left tree or color for
            // it since it is the root and there is
            // always only one root
            document.setRoot(root);
        } else {
            entry.setName(name);
            // In-order walk of the sibling tree; addEntry sorts anyway, so this order is not
            // required for correctness.
            readEntry(leftSibling, parent);
            // Directory names repeated among siblings throw IllegalArgumentException, reported as
            // OleException.
            parent.addEntry(entry);
            readEntry(rightSibling, parent);
        }
        if (entry.isStorage()) {
            Storage storage = (Storage)entry;
            storage.setClassId(classId);
            storage.setCreationTime(creationTime);
            storage.setModifiedTime(modifiedTime);
            readEntry(child, storage);
        } else {
            Stream stream = (Stream)entry;
            stream.setSource(streamSource);
        }
    }

    private static String readEntryName(SeekableInput in) throws IOException {
        byte[] nameBuf = new byte[64];
        in.readFully(nameBuf);
        short nameSize = in.readShort();
        // The stored size counts bytes including the two-byte terminator; under 2 means no name.
        if (nameSize < 2)
            return "";
        else
            return new String(nameBuf, 0, nameSize - 2, "UTF-16LE");
    }

    // create a new entry given the property type
    // types: 1 directory; 2 file; 5 root
    private Entry createEntry(int type) throws IOException {
        switch (type) {
            case 1:
                return new Storage();
            case 2:
                return new Stream();
            case 5:
                return new RootEntry();
            default:
                throw new IllegalStateException("Bad property storage type: " + type);
        }
    }

    // builds an int[] that is the list of blocks that this blockID
    // chain represents
    private int[] followChain(int id, int[] table) throws IOException {
        if (id == -2) {
            return new int[0];
        }
        int[] chain = new int[64];
        int count = 0;

        while (true) {
            // A chain longer than the table must revisit a block, so it is treated as a cycle.
            if (count > table.length) {
                throw new IllegalStateException("Infinite loop in chain of size " + count);
            }
            // make the chain larger, if necessary
            if (count == chain.length) {
                int[] temp = new int[chain.length * 2];
                System.arraycopy(chain, 0, temp, 0, chain.length);
                chain = temp;
            }
            // Checking before each lookup keeps a bad link from indexing outside the table.
            if (id < 0 || id >= table.length) {
                throw new IllegalStateException("Bad block id: " + id);
            }
            chain[count++] = id;
            id = table[id];
            if (id < 0) {
                // -2 ends a chain; any other negative status inside a chain is an error.
                if (id == -2) {
                    // the end of the chain -- reduce the size of the
                    // chain to the smallest necessary size.
                    int[] temp = new int[count];
                    System.arraycopy(chain, 0, temp, 0, count);
                    return temp;
                } else {
                    throw new IllegalStateException("Bad block status: " + id);
                }
            }
        }
    }
}
