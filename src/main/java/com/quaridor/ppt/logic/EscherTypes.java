/*
 * Names Escher record types as predicates, each built by typeMatcher from one type number, and
 * uses the 61441 matcher to find the picture store beside a drawing group atom.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.RecordUtil;
import com.quaridor.ppt.records.DrawingGroupAtom;

public abstract class EscherTypes extends RecordUtil {
	public static final com.quaridor.util.Predicate dgContainerType = typeMatcher(61442);
	public static final com.quaridor.util.Predicate dgType = typeMatcher(61448);
	public static final com.quaridor.util.Predicate spType = typeMatcher(61450);
	public static final com.quaridor.util.Predicate optType = typeMatcher(61451);
	public static final com.quaridor.util.Predicate spContainerType = typeMatcher(61444);
	public static final com.quaridor.util.Predicate spgrContainerType = typeMatcher(61443);
	public static final com.quaridor.util.Predicate spgrType = typeMatcher(61449);
	public static final com.quaridor.util.Predicate bstoreContainerType = typeMatcher(61441);
	
	/**
	 * Returns the first sibling of the drawing group atom of type 61441 (bstoreContainerType), cast to a
	 * container.
	 */
	public static ContainerRecord findPictureStore(DrawingGroupAtom drawingGroup) {
		// Searches the atom's siblings, not its children; a matching record that is not a
		// ContainerRecord makes the cast throw, while a null from findFirst passes through as
		// null.
		return (ContainerRecord) findFirst(siblingIterator(drawingGroup), bstoreContainerType);
	}
}
