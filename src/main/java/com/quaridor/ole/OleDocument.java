/*
 * Holds an OLE2 document's root storage, version numbers and class id. The no-argument constructor
 * starts with an empty root, while the source constructor hands itself to DocumentParser, which
 * fills these fields through the setters.
 */
package com.quaridor.ole;

import com.quaridor.io.StreamSource;

import java.io.IOException;

public class OleDocument implements Cloneable {
    private RootEntry root;
    private short minorVersion = 0x003E;
    private short majorVersion = 0x0003;
    private ClassId classId = ClassId.NIL;

    public OleDocument() {
        root = new RootEntry();
    }

    public OleDocument(StreamSource source) throws IOException {
        // The parser object is dropped; its constructor has already set the root, versions and
        // class id on this document.
        new DocumentParser(source, this);
    }

    public Object clone() {
        try {
            OleDocument doc = (OleDocument)super.clone();
            // The root is cloned, which deep-copies its children, so the copy's tree is separate
            // from this one's.
            doc.setRoot((RootEntry)root.clone());
            return doc;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public RootEntry getRoot() {
        return root;
    }

    public void setRoot(RootEntry root) {
        this.root = root;
    }

    public void setMajorVersion(short ver) {
        majorVersion = ver;
    }

    public void setMinorVersion(short ver) {
        minorVersion = ver;
    }

    public void setClassId(ClassId id) {
        if (id == null) id = ClassId.NIL;
        classId = id;
    }
}
