package com.quaridor.ppt.records;

/**
 * A shape's property table (type 61451), or its table of further properties (type 61730).
 */
public class ShapeOptionsRecord extends PropertyListRecord {
    public ShapeOptionsRecord(int type) {
        super(type);
    }
}
