/*
 * Extends the record dump rules so every BaseRecord counts as dumpable and the persistRef property
 * of a PersistRefHolder is always shown, falling back to RecordDumpFilter in all other cases.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.records.PersistRefHolder;

public class PersistRefDumpFilter extends RecordDumpFilter {
	protected boolean isDumpable(Object object) {
		return object instanceof com.quaridor.ppt.records.BaseRecord || super.isDumpable(object);
	}
	
	protected boolean includeProperty(Object object, String name) {
		return (object instanceof PersistRefHolder && name.equals("persistRef")) || super.includeProperty(object, name);
	}
}
