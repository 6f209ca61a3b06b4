/*
 * Root storage named once through the inherited setter; its own setName always throws.
 */
package com.quaridor.ole;

public class RootEntry extends Storage {
    RootEntry() {
        super.setName("Root Entry");
    }

    public void setName(String name) {
        throw new IllegalArgumentException("Cannot change the name of the root entry");
    }
}
