/*
 * Base for slide-like containers that track their own records: onRecordAt caches the colour
 * scheme, show info, patriarch group, background and connector rules as children are reported, and
 * onRecord handles removals. Slide ids, lookups and text style lists are resolved through the
 * PresentationModel root.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.PageNode;
import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordListener;
import com.quaridor.ppt.records.ColorSchemeAtom;
import com.quaridor.ppt.records.ConnectorRuleAtom;
import com.quaridor.ppt.records.MasterStyleAtom;
import com.quaridor.ppt.records.PersistContainer;
import com.quaridor.ppt.records.SlideShowInfoAtom;
import com.quaridor.util.Assert;

import java.util.ArrayList;
import java.util.List;

public abstract class SlideContainer
	extends PersistContainer
	implements RecordListener, Marker, PageNode {
	private ShapeGroup drawing;
	private ColorSchemeAtom colorScheme;
	private TextBody background;
	private SlideShowInfoAtom slideShowInfo;
	/**
	 * Connector rules seen so far; maxRuleId tracks the largest id added and is not lowered on
	 * removal.
	 */
	private List connectorRules = new ArrayList();
	private int maxRuleId;

	public SlideContainer(int type) {
		super(type);
	}

	protected Object clone() {
		SlideContainer clone = (SlideContainer) super.clone();
		clone.drawing = null;
		clone.colorScheme = null;
		clone.background = null;
		clone.slideShowInfo = null;
		// Cached children are dropped from the clone so it does not point into the original's
		// tree, and the rule list is a fresh instance.
		clone.connectorRules = new ArrayList();
		return clone;
	}

	public void onRecordAt(Record record, int sourceIndex) {
		switch (record.getType()) {
			case 2032 :
				// Only the colour scheme atom with instance 1 is kept; other 2032 atoms are
				// ignored.
				if (record.getInstance() == 1) {
					this.colorScheme = (ColorSchemeAtom) record;
				}
				break;
			case 1017 :
				this.slideShowInfo = (SlideShowInfoAtom) record;
				break;
			case 61443 :
				ShapeGroup sgc = (ShapeGroup) record;
				// Only the patriarch group becomes the drawing; any other group is skipped.
				if (sgc.getShape().getShapeAtom().isPatriarch()) {
					this.drawing = sgc;
				}
				break;
			case 61444 :
				TextBody tb = (TextBody) record;
				if (tb.getShapeAtom().isBackground()) {
					this.background = tb;
				}
				break;
			case 61458 :
				ConnectorRuleAtom rule = (ConnectorRuleAtom) record;
				maxRuleId = Math.max(maxRuleId, rule.getId());
				connectorRules.add(rule);
				ContainerRecord parent = rule.getParent();
				// After the rule is added, the parent's instance is set to its child count, e.g. 3
				// when it holds three children.
				parent.setInstance((short) parent.getChildren().size());
				break;
			default :
				break;
		}
	}

	public void onRecord(Record record) {
		switch (record.getType()) {
			case 4057 :
			case 61445 :
				//don't care
				break;
			case 61458 :
				Assert.assertTrue(
					connectorRules.remove(record));
				ContainerRecord parent = record.getParent();
				// Removal stores one less than the current child count, so a parent with three
				// children, the leaving rule among them, gets instance 2.
				parent.setInstance((short) (parent.getChildren().size() - 1));
				break;
			default :
				throw new UnsupportedOperationException();
		}
	}

	public com.quaridor.office.ParentElement getDrawing() {
		return drawing;
	}

	public List getChildrenExceptFirst() {
		List children = drawing.getChildren();
		// View from index 1 on, backed by the drawing's list: five children give indices 1 to 4;
		// an empty list makes subList throw.
		return children.subList(1, children.size());
	}

	public com.quaridor.office.Element getBackground() {
		return background;
	}

	public SlideContainer getMasterSlide() {
		return null;
	}

	protected SlideContainer findSlideById(int layoutIndex, Integer persistId) {
		SlideListRecord slideList =
			((PresentationModel) getRoot()).getSlideList(layoutIndex);
		SlideContainer result;
		if (slideList == null) {
			result = null;
		} else {
			result = slideList.getByPersistId(persistId);
		}
		return result;
	}

	public com.quaridor.office.ColorScheme getColorScheme() {
		return colorScheme;
	}

	public int getSlideId() {
		Integer id = ((PresentationModel) getRoot()).getSlotId(this);
		// 0 when the root has no slot for this container.
		return id != null ? id.intValue() : 0;
	}

	public com.quaridor.office.Document getDocument() {
		return (com.quaridor.office.Document) getRoot();
	}

	public PageNode getMasterPage() {
		return getMasterSlide();
	}

	public List getRecordList(int listType, int slotId) {
		List result;
		// Type 3 yields null; every other type demands slot 4 and returns paragraph styles for
		// type 1, character styles otherwise.
		if (listType == 3) {
			result = null;
		} else {
			Assert.assertEquals(4, slotId);
			PresentationModel root = (PresentationModel) getRoot();
			MasterStyleAtom textStyle = root.getOtherTextStyle();
			result =
				listType == 1
					? textStyle.getParagraphStyles()
					: textStyle.getCharacterStyles();
		}
		return result;
	}
}
