/*
 * Callback through which entries dispatch themselves by kind, stream or storage.
 */
package com.quaridor.ole;

import java.io.IOException;

interface EntryVisitor {
    void visitStream(Stream stream) throws IOException;

    void visitStorage(Storage storage);
}
