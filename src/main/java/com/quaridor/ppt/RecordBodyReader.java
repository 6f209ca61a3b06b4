package com.quaridor.ppt;

import com.quaridor.ole.Stream;

import java.io.IOException;

/**
 * Reads the body of rec from s; docOffset and bodyOffset locate the record in the stream.
 */
public interface RecordBodyReader {

    void readBody(Record rec, Stream s,
        long docOffset, long bodyOffset) throws IOException;
}
