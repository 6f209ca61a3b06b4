package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.RecordUtil;
import com.quaridor.ppt.records.TrailerRecord;

/**
 * Predicates that match Escher records by type number.
 */
public abstract class EscherTypes extends RecordUtil {
	public static final com.quaridor.util.Predicate dggContainerType = typeMatcher(61442);
	public static final com.quaridor.util.Predicate spContainerType = typeMatcher(61448);
	public static final com.quaridor.util.Predicate optType = typeMatcher(61450);
	public static final com.quaridor.util.Predicate clientAnchorType = typeMatcher(61451);
	public static final com.quaridor.util.Predicate spType = typeMatcher(61444);
	public static final com.quaridor.util.Predicate spgrContainerType = typeMatcher(61443);
	public static final com.quaridor.util.Predicate clientDataType = typeMatcher(61449);
	public static final com.quaridor.util.Predicate dggType = typeMatcher(61441);
	
	/**
	 * Returns the first sibling of the trailer that has the dggType number, 61441, cast to a
	 * container.
	 */
	public static ContainerRecord findDgg(TrailerRecord trailer) {
		return (ContainerRecord) findFirst(siblingIterator(trailer), dggType);
	}
}
