/*
 * Supplies the int key for lookups by reading an IntegerAtom's value; any other element makes the
 * cast throw.
 */
package com.quaridor.ppt.logic;

class RecordIdFunction extends com.quaridor.util.IntKeyFinder {

	public int keyOf(Object element) {
		return ((com.quaridor.ppt.records.IntegerAtom) element).getValue();
	}
}
