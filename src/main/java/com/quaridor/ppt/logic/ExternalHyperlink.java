/*
 * Models an external hyperlink container of type 4055 whose id and hyperlink property set are both
 * served by the HyperlinkAtom child handed to onRecordAt.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.HyperlinkAtom;
import com.quaridor.ppt.records.ExternalObjectIdHolder;

public class ExternalHyperlink extends AbstractExternalObject {
	private HyperlinkAtom hyperlinkAtom;

	public ExternalHyperlink() {
		super(4055);
	}

	protected ExternalObjectIdHolder getIdAtom() {
		return hyperlinkAtom;
	}
	
	protected Object clone() {
		ExternalHyperlink result = (ExternalHyperlink) super.clone();
		// The clone starts without an atom so it never shares the original's child; getPropertySet
		// throws a NullPointerException on it until onRecordAt supplies one.
		result.hyperlinkAtom = null;
		return result;
	}

	public void onRecordAt(Record record, int sourceIndex) {
		switch (record.getType()) {
			case 4051 :
				hyperlinkAtom = (HyperlinkAtom) record;
				break;
			default :
				break;
		}
	}

	public com.quaridor.ole.propertyset.Hyperlink getPropertySet() {
		return hyperlinkAtom.getPropertySet();
	}

	public void setPropertySet(com.quaridor.ole.propertyset.Hyperlink propSet) {
		hyperlinkAtom.setPropertySet(propSet);
	}
	
}
