package com.quaridor.ppt.records;

/**
 * The extra bullet formatting record as the factory creates it.
 */
public class TextPropertyAtom extends BulletList {
}
