/*
 * Value object pairing an index with an enabled flag as a text setting; only the constructor sets
 * the two fields.
 */
package com.quaridor.ppt.logic;

public class IndexedFlag extends com.quaridor.util.ValueObject
		implements com.quaridor.util.TextSetting {
	private int index;
	private boolean enabled;
	
	public IndexedFlag(int index, boolean enabled) {
		this.index = index;
		this.enabled = enabled;
	}
}
