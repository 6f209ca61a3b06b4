/*
 * Gives no-op visit methods, so a visitor overrides only the case it needs.
 */
package com.quaridor.ole;

abstract class EmptyEntryVisitor implements EntryVisitor {
    public void visitStorage(Storage storage) {
    }

    public void visitStream(Stream stream) {
    }
}
