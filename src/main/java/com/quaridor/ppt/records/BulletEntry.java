package com.quaridor.ppt.records;

/**
 * The extra bullet properties of one text run.
 */
public class BulletEntry extends Payload {
}
