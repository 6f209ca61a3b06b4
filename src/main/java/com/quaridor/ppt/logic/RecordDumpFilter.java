/*
 * Tells an ObjectDumper which objects to expand (records and hyperlink property sets only) and
 * which of a record's properties appear.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;

import java.util.Set;

public class RecordDumpFilter extends com.quaridor.io.ObjectDumper {
	private static final Set ignoredLinkFields =
		toSet(
			new String[] {
				"container",
				"parent",
				"parentRecord",
				"root",
				"inputSource" });
	private static final Set ignoredRecordFields = toSet(new String[] { "instance", "type" });
	private static final Set ignoredPictureFields = toSet(new String[] { "pictureRecord" });

	protected boolean isDumpable(Object object) {
		return object instanceof com.quaridor.ppt.Record
			|| object instanceof com.quaridor.ole.propertyset.Hyperlink;
	}

	protected boolean includeProperty(Object object, String propertyName) {
		if (object instanceof com.quaridor.ppt.Record) {
			if (object instanceof ContainerRecord) {
				// For any container the set acts as a whitelist: only instance and type are shown.
				return ignoredRecordFields.contains(propertyName);
			}
			// Other records hide the links to their owners, and stream-backed records also hide
			// pictureRecord; every other property of a record is shown.
			if (ignoredLinkFields.contains(propertyName)) {
				return false;
			}
			if (object instanceof com.quaridor.ppt.records.StreamBackedRecord
				&& ignoredPictureFields.contains(propertyName)) {
				return false;
			}
		}
		return true;
	}
}
