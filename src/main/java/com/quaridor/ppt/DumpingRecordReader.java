/*
 * Reads records like RecordReader, but while Debug.enabled is set, a read failure is returned as
 * an OfficeException that carries a text dump of the failing record. The dump comes from
 * RecordPaths.dump and is written through a LimitedWriter with a limit of 4096.
 */
package com.quaridor.ppt;

import com.quaridor.io.LimitedWriter;
import com.quaridor.io.ObjectDumper;
import com.quaridor.office.OfficeException;
import com.quaridor.ole.Storage;
import com.quaridor.ole.Stream;
import com.quaridor.util.Debug;

import java.io.EOFException;
import java.io.StringWriter;

public class DumpingRecordReader extends RecordReader {

    private ObjectDumper dumper;

    public DumpingRecordReader(Storage storage, ContainerRecord root,
            RecordFactory factory, RecordBodyReader defaultHandler,
            ObjectDumper dumper) {
        super(storage, root, factory, defaultHandler);
        this.dumper = dumper;
    }

    protected Exception handleReadError(Exception ex, Record rec, Stream s,
            long docOffset, long bodyLength) {
        if (!Debug.enabled) {
            return ex;
        }

        // An OfficeException that already has details is returned as is, so existing details are
        // never replaced.
        if (ex instanceof OfficeException) {
            if (((OfficeException) ex).getDetails() != null) {
                return ex;
            }
        }

        StringWriter buf = new StringWriter();
        try {
            RecordPaths.dump(new LimitedWriter(buf, 4096L), rec, s, docOffset,
                    bodyLength, dumper);
        } catch (EOFException eof) {
            buf.write("...more...");
        } catch (Exception ignore) {
        }

        String dump = buf.toString();

        // Other exceptions are wrapped so that the dump can be attached as details.
        if (!(ex instanceof OfficeException)) {
            ex = new OfficeException(ex);
        }
        ((OfficeException) ex).setDetails(dump);
        return ex;
    }
}
