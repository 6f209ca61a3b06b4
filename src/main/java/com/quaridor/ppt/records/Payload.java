package com.quaridor.ppt.records;

/**
 * Extra properties carried by a character run.
 */
public class Payload extends StyleRecord {
}
