/*
 * Indexes the PersistRefAtom children of a slide list so slides can be found by persist id, child
 * index and order. onRecordAt and onRecord keep persistRefToId, idToIndex and positionToPersistRef
 * in step as atoms come and go, while the child list wrapper shifts stored child indices on every
 * insert or removal. getRecords exposes the slides in child order through the model.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordListener;
import com.quaridor.ppt.records.PersistRefAtom;

import com.quaridor.util.DelegatingList;

import java.util.AbstractList;
import java.util.List;

class SlideListRecord extends ContainerRecord implements RecordListener {
	/**
	 * Persist refs ordered by child index; only the first idToIndex.size() slots count, as removal
	 * shifts entries down without shrinking the array.
	 */
	int[] positionToPersistRef;
	com.quaridor.util.IntIntMap idToIndex;
	private com.quaridor.util.IntIntMap persistRefToId;
	private List records;

	public SlideListRecord() {
		super(4080);
		initialize();
	}

	protected Object clone() {
		SlideListRecord clone = (SlideListRecord) super.clone();
		clone.initialize();
		return clone;
	}

	private void initialize() {
		// Clones call this too, so they start with empty maps rather than sharing the original's.
		int capacity = 64;
		this.persistRefToId = new com.quaridor.util.IntIntMap(capacity);
		this.idToIndex = new com.quaridor.util.IntIntMap(capacity);
		this.positionToPersistRef = new int[capacity];
		this.records =
			new AbstractList() {
				public Object get(int index) {
					return ((PresentationModel) getRoot())
						.getSlide(new Integer(positionToPersistRef[index]));
				}
				public int size() {
					return idToIndex.size();
				}
			};
	}

	protected List createChildList() {
		// Keeps idToIndex in step with the child list: an insert raises every stored index at or
		// past the insert point.
		return new DelegatingList(super.createChildList()) {
			public void add(int index, Object o) {
				super.add(index, o);
				shiftIndices(index, 1);
			}

			public Object remove(int index) {
				// Shifting comes first, so every stored index at or above the removed position,
				// that position included, drops by one.
				shiftIndices(index, -1);
				return super.remove(index);
			}
		};
	}

	public String toString() {
		return "SlideListRecord{instance="
			+ getInstance()
			+ ",persistRefToId="
			+ persistRefToId
			+ ",idToIndex="
			+ idToIndex
			+ ",positionToPersistRef="
			+ new com.quaridor.util.ArrayView(
				positionToPersistRef,
				0,
				idToIndex.size())
			+ "}";
	}

	private void shiftIndices(int removedIndex, int delta) {
		final int childCount = idToIndex.size();
		final int[] values = idToIndex.getValues();
		for (int i = 0; i < childCount; i++) {
			if (values[i] >= removedIndex) {
				values[i] += delta;
			}
		}
	}

	public void onRecordAt(Record record, int index) {
		switch (record.getType()) {
			case 1011 :
				PersistRefAtom persistRef = (PersistRefAtom) record;
				int slideId = persistRef.getSlideId();
				int persistIndex = persistRef.getPersistRef();

				persistRefToId.put(persistIndex, slideId);
				idToIndex.put(slideId, index);

				int newSize = idToIndex.size();
				// The atom's rank among tracked atoms: with atoms at child indices 2 and 9 and a
				// new one at 5, dstPos is 1, so the entry in slot 1 moves to slot 2 and slot 1
				// takes the new ref.
				int dstPos = countPositionsBefore(index);
				positionToPersistRef =
					(int[]) com
						.quaridor
						.util
						.ObjectConverter
						.growArray(positionToPersistRef, newSize);
				System.arraycopy(
					positionToPersistRef,
					dstPos,
					positionToPersistRef,
					dstPos + 1,
					newSize - (dstPos + 1));
				positionToPersistRef[dstPos] = persistIndex;
				break;
			default :
				break;
		}
	}

	public void onRecord(Record record) {
		switch (record.getType()) {
			case 1011 :
				PersistRefAtom persistRef = (PersistRefAtom) record;
				int slideId = persistRef.getSlideId();
				int index = idToIndex.get(slideId);
				int size = idToIndex.size();
				// Finds the same rank and closes the gap by moving later entries down one slot
				// before the map entries go.
				int dstPos = countPositionsBefore(index);
				System.arraycopy(
					positionToPersistRef,
					dstPos + 1,
					positionToPersistRef,
					dstPos,
					size - (dstPos + 1));

				persistRefToId.remove(persistRef.getPersistRef());
				idToIndex.remove(slideId);
				break;
			default :
				break;
		}
	}

	private int countPositionsBefore(int index) {
		int position = 0;
		final int[] values = idToIndex.getValues();
		final int childCount = idToIndex.size();
		for (int child = 0; child < childCount; child++) {
			// Counts stored child indices below index, reading only the first size() entries of
			// getValues().
			if (values[child] < index) {
				position++;
			}
		}
		return position;
	}

	public List getRecords() {
		return records;
	}

	public boolean hasPersistRef(SlideContainer slide) {
		int persistIndex = slide.getId().intValue();
		return persistRefToId.containsKey(persistIndex);
	}

	public Integer idOf(SlideContainer slide) {
		return com.quaridor.util.IntegerCache.valueOf(getPersistIndex(slide));
	}

	public int[] findRecordRange(SlideContainer slide, int layoutIndex) {
		int start = 0;
		int limit;
		int slideIndex = indexOf(slide);
		// Start is the first 3999 atom after the slide with the given instance, limit the next
		// 3999 or 1011 after it; 0 can mean not found since any hit lies past the slide. Slide at
		// 2, match at 3 and 1011 at 6 give {3, 6}; with no match, start stays 0 and limit is the
		// child count.
		for (limit = slideIndex + 1; limit < children.size(); limit++) {
			Record child = (Record) children.get(limit);
			int type = child.getType();
			if (start == 0) {
				//finding start
				if (type == 3999
					&& child.getInstance() == layoutIndex) {
					start = limit;
				}
			} else {
				//finding end
				if (type == 3999
					|| type == 1011) {
					break;
				}
			}
		}

		return new int[] { start, limit };
	}

	public SlideContainer getByPersistId(Integer persistId) {
		SlideContainer result;
		try {
			// Persist id 0 yields null, as does an IllegalArgumentException during the lookup.
			if (persistId.intValue() == 0) { //return null quietly
				result = null;
			} else {
				result = (SlideContainer) ((PresentationModel) getRoot()).getSlide(getPersistRecord(persistId).getPersistRef());
			}
		} catch (IllegalArgumentException iae) {
			result = null;
		}
		return result;
	}

	public SlideContainer getPrevious(SlideContainer slide) {
		return getRelative(slide, -1);
	}

	public int indexOf(SlideContainer slide) {
		return indexOfId(getPersistIndex(slide));
	}

	private int positionOf(SlideContainer slide) {
		int index = indexOfId(getPersistIndex(slide));
		return countPositionsBefore(index);
	}

	private SlideContainer getRelative(SlideContainer slide, int amount) {
		// Position is the slide's rank plus amount, so the first slide has no previous one and
		// gets null.
		int position = positionOf(slide) + amount;
		SlideContainer result;
		if (position >= 0 && position < records.size()) {
			result = (SlideContainer) records.get(position);
		} else {
			result = null;
		}
		return result;
	}

	private int getPersistIndex(SlideContainer slide) {
		// Maps the slide's own id through persistRefToId, so indexOf goes persist ref, then slide
		// id, then child index.
		return persistRefToId.get(slide.getId());
	}

	private int indexOfId(int slideId) {
		return idToIndex.get(slideId);
	}

	private PersistRefAtom getPersistRecord(int persistId) {
		int index = indexOfId(persistId);
		PersistRefAtom result = (PersistRefAtom) children.get(index);
		com.quaridor.util.Assert.assertEquals(persistId, result.getSlideId().intValue());
		return result;
	}
}
