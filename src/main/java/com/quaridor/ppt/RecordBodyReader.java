package com.quaridor.ppt;

import com.quaridor.ole.Stream;

import java.io.IOException;

/**
 * Reads the body of rec from s; docOffset locates the record in the stream, bodyLength is its size.
 */
public interface RecordBodyReader {

    void readBody(Record rec, Stream s,
        long docOffset, long bodyLength) throws IOException;
}
