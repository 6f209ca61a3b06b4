/*
 * Builds slash-separated, human-readable record paths from type names, and writes a diagnostic
 * dump of one record. It also finds or creates a chain of containers by type under a root. getPath
 * recurses through the parents and can store its results in a map the caller supplies. dump calls
 * getPath without a cache, then adds the header fields, an optional ObjectDumper rendering, and a
 * hex dump for atoms.
 */
package com.quaridor.ppt;

import com.quaridor.io.HexDumper;
import com.quaridor.io.ObjectDumper;
import com.quaridor.io.SeekableInput;
import com.quaridor.ole.Stream;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

public class RecordPaths {

    private RecordPaths() {
    }

    public static String getPath(Record rec, Map cache) {
        int type = rec.getType();
        // -1 is the type of the root record
        if (type == -1) {
            // Because the root gives "", its children start with a slash, e.g. "/Document", and a
            // Slide inside that gives "/Document/Slide".
            return "";
        }

        String path = null;
        if (cache != null) {
            path = (String) cache.get(rec);
        }

        if (path == null) {
            String parentPath;
            int n = 0;

            ContainerRecord parent = rec.getParent();
            if (parent == null) {
                // A record with no parent and a type other than -1 still gets a leading slash.
                parentPath = "";
            } else {
                parentPath = getPath(parent, cache);
                // Counts only siblings of the same type that come before rec; with children of
                // types A, B, A, A, the last A counts 2 and gets suffix [3], while the first A
                // counts 0.
                for (Record child : (List<Record>) parent.getChildren()) {
                    if (child == rec) {
                        break;
                    } else if (child.getType() == type) {
                        n++;
                    }
                }
            }

            path = parentPath + "/" + RecordTypes.getInstance().getName(type);
            // The first record of its type gets no suffix, so a lone child reads "/Document" and
            // not "/Document[1]".
            if (n > 0) {
                path += "[" + (n + 1) + "]";
            }

            if (cache != null) {
                // Entries are keyed by the record object and this method never removes them, so a
                // cached suffix reflects the child order at the time it was computed.
                cache.put(rec, path);
            }
        }

        return path;
    }

    public static void dump(Writer out, Record rec, Stream stream, long docOffset,
            long bodyLength, ObjectDumper dumper) throws IOException {
        out.write("\tPath: " + RecordPaths.getPath(rec, null) + "\n");
        out.write("\tType: " + rec.getType() + " (0x" +
                Integer.toHexString(rec.getType()) + ")  " + "Instance: " +
                rec.getInstance());
        if (rec instanceof LeafRecord) {
            out.write("  Version: " + ((LeafRecord) rec).getVersion());
        }
        // The "Size" label prints bodyLength exactly as it was passed in.
        out.write("  Offset: " + docOffset + " (0x" +
                Long.toHexString(docOffset) + ")" + "  Size: " + bodyLength +
                "\n");
        out.flush();

        if (dumper != null) {
            // These settings stay on the caller's dumper after the call returns.
            dumper.setShowNumberSizes(true);
            dumper.setPrefix("\t");
            dumper.dump(out, rec);
        }

        // Containers get no hex dump; the stream is opened on each call and closed in the finally
        // block even if the seek or the dump fails.
        if (!rec.isContainer()) {
            SeekableInput in = stream.open();
            HexDumper hd = new HexDumper();
            hd.setAligned(false);
            hd.setPrefix("\t");
            try {
                in.seek(docOffset);
                // Dumps the 8 header bytes plus bodyLength more bytes, starting at docOffset. For
                // example, a bodyLength of 20 dumps 28 bytes.
                hd.dump(out, in, (int) (8 + bodyLength), docOffset);
            } finally {
                in.close();
            }
        }
        out.flush();
    }

    public static ContainerRecord getOrCreateContainer(ContainerRecord root,
            int[] path, RecordFactory factory) {
        // Each entry of path is a child type, looked up under the record found for the entry
        // before it; every missing step is created as a container and appended. E.g. {1000, 1010}
        // under a root that has neither creates Document, then Environment.
        return (ContainerRecord) resolvePath(root, path, factory, false);
    }

    private static Record resolvePath(ContainerRecord root, int[] path,
            RecordFactory factory, boolean atomLast) {
        // One filter is reused and given a new type at each step; findChild uses it fully before
        // the next step changes it.
        RecordTypeFilter matcher = new RecordTypeFilter(0);
        Record rec = root;
        // With an empty path, n is -1, the loop never runs and root itself is returned.
        int n = path.length - 1;
        for (int i = 0; i <= n; i++) {
            // Every step before the last must be a container; the cast fails if the first child
            // matching an earlier type is an atom.
            ContainerRecord parent = (ContainerRecord) rec;
            matcher.recordType = path[i];
            // Takes the first child of the wanted type; later children of the same type are never
            // chosen.
            rec = RecordUtil.findChild(parent, matcher);
            if (rec == null) {
                if (atomLast && i == n) {
                    rec = factory.createAtom(path[i]);
                } else {
                    rec = factory.createContainer(path[i]);
                }

                // appendChild also runs the traversal for the new child at its index.
                parent.appendChild(rec);
            }
        }
        return rec;
    }
}
