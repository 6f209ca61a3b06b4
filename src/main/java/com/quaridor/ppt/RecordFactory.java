/*
 * Creates an empty container or atom for a type; RecordPaths.resolvePath uses it to fill in steps
 * of a path that are missing.
 */
package com.quaridor.ppt;

public interface RecordFactory {

    ContainerRecord createContainer(int type);

    LeafRecord createAtom(int type);
}
