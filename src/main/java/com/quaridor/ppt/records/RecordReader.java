/*
 * Reads one record from a stream and returns it as a BaseRecord. FlaggedRecordReader implements
 * this by reading a flag word and then the flagged parts.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

interface RecordReader {
    BaseRecord read(RecordStream is)
        throws IOException;
}
