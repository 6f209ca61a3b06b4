package com.quaridor.metafile.render;

import java.util.ArrayList;
import java.util.List;

/**
 The metafile object table (pens, brushes, fonts and placeholders, by index) and the stack of
 device contexts saved by SaveDC.
 */
class StateStack {
	private final List objects=new ArrayList();
	private final List states=new ArrayList();

	/**
	 Stores an object; index -1 (WMF) takes the lowest free slot.

	 @return the slot used
	 */
	public int put(int index, Object object) {
		// Freed slots hold null, so indexOf(null) finds the lowest free one; with none free, the
		// object goes at the end.
		if (index < 0) {
			index=objects.indexOf(null);
			if (index < 0) index=objects.size();
		}
		while (objects.size() <= index) objects.add(null);
		objects.set(index, object);
		return index;
	}

	/**
	 An index with the high bit set names a stock object; an empty slot gives null.
	 */
	public Object getObject(int index) {
		// The stock index is passed on with the high bit cleared, e.g. 0x80000004 asks for stock
		// object 4.
		if ((index & 0x80000000) != 0) return StockObjects.getStockObject(index & 0x7fffffff);
		return index < objects.size() ? objects.get(index) : null;
	}

	public void remove(int index) {
		if (index >= 0 && index < objects.size()) objects.set(index, null);
	}

	/**
	 Saves a copy of the state, so later changes to it do not reach the saved one.
	 */
	public void push(GdiState state) {
		states.add(state.clone());
	}

	/**
	 Pops back to a saved state: a negative index counts back from the newest (-1 the newest), a
	 positive one names the n-th saved state.
	 */
	public GdiState get(int index) {
		// With three saved states, -1 gives target 2 and 2 gives target 1. The target state and
		// all newer ones are removed. An index of 0 or one past the stack makes ArrayList.get
		// throw.
		int target=index < 0 ? states.size() + index : index - 1;
		GdiState state=(GdiState)states.get(target);
		while (states.size() > target) states.remove(states.size() - 1);
		return state;
	}
}
