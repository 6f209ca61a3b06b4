/*
 * Maps a numeric record type to a fresh, empty record object: createContainer for container
 * records and createAtom for atoms, each a single switch. Types without a case fall back to a
 * plain ContainerRecord or GenericAtom, so unknown records are still built rather than rejected;
 * only container type 0 throws. Where one class serves several type numbers, the number is passed
 * to its constructor, while dedicated classes such as Slide or ExternalHyperlink fix their own
 * type. getInstance returns a single shared instance.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.records.AnimationInfoAtom;
import com.quaridor.ppt.records.BlipStoreEntry;
import com.quaridor.ppt.records.ExtendedParagraphAtom;
import com.quaridor.ppt.records.WaveAudioEmbeddedAtom;
import com.quaridor.ppt.records.ColorListAtom;
import com.quaridor.ppt.records.ConnectorRuleAtom;
import com.quaridor.ppt.records.CurrentUserAtom;
import com.quaridor.ppt.records.DateTimeAtom;
import com.quaridor.ppt.records.DibBlip;
import com.quaridor.ppt.records.DocumentAtom;
import com.quaridor.ppt.records.EmbedAtom;
import com.quaridor.ppt.records.AnchorAtom;
import com.quaridor.ppt.records.TargetElementAtom;
import com.quaridor.ppt.records.HeadersFootersAtom;
import com.quaridor.ppt.records.HyperlinkAtom;
import com.quaridor.ppt.records.MasterStyleAtom;
import com.quaridor.ppt.records.OleObjectAtom;
import com.quaridor.ppt.records.PersistContainer;
import com.quaridor.ppt.records.PictBlip;
import com.quaridor.ppt.records.ExtendedParagraphHeaderAtom;
import com.quaridor.ppt.records.ShapeAtom;
import com.quaridor.ppt.records.NotesAtom;
import com.quaridor.ppt.records.SlideShowInfoAtom;
import com.quaridor.ppt.records.StyleTextPropAtom;
import com.quaridor.ppt.records.TextBodyRecord;
import com.quaridor.ppt.records.TextBytesAtom;
import com.quaridor.ppt.records.TextRulerAtom;
import com.quaridor.ppt.records.ExtendedParagraphMasterAtom;
import com.quaridor.ppt.records.OEShapeAtom;
import com.quaridor.ppt.records.ShapeGroupAtom;
import com.quaridor.ppt.records.CharacterStyleAtom;

public class RecordFactory implements com.quaridor.ppt.RecordFactory {
	private static final com.quaridor.ppt.RecordFactory INSTANCE = new RecordFactory();
	
	/**
	 * Protected, so code outside this package reaches the factory through getInstance or a
	 * subclass.
	 */
	protected RecordFactory() {}

	public static com.quaridor.ppt.RecordFactory getInstance() {
		return INSTANCE;
	}

	public ContainerRecord createContainer(int type) {
		switch (type) {
			// Type 0 is the only case that throws, with UnsupportedFormatException, instead of
			// producing a record.
			case 0 :
				throw new com.quaridor.office.UnsupportedFormatException("PowerPoint 5.0 documents are unsupported");
			case 1000 :
				return new PersistContainer(type);
			case 1006 :
				return new Slide();
			case 1008 :
				return new NotesPage();
			case 1016 :
				return new MasterSlide();
			case 2022 :
				return new SoundContainer();
			case 4033 :
			case 4037 :
			case 4047 :
			case 4049 :
			case 4053 :
			case 4073 :
			case 4076 :
			case 4077 :
				// These types get the same plain ContainerRecord as the default branch; the only
				// difference is that, with debugging on, their registered name is printed to
				// standard error.
				if (com.quaridor.util.Debug.enabled) {
					System.err.println(
						"found "
							+ com.quaridor.ppt.RecordTypes.getInstance().getName(type));
				}
				return new ContainerRecord(type);
			case 4041 :
				return new Handout();
			case 4044 :
			// One ExternalObjectContainer class covers these four types and receives the number
			// through its constructor.
			case 4046 :
			case 4054 :
			case 4078 :
				return new ExternalObjectContainer(type);
			// ExternalHyperlink passes 4055 to its own superclass constructor, so no type argument
			// is needed here.
			case 4055 :
				return new ExternalHyperlink();
			case 4057 :
				return new HeadersFooters();
			case 4074 :
			// MediaContainer serves six types, each passed in.
			case 4102 :
			case 4103 :
			case 4109 :
			case 4110 :
			case 4111 :
				return new MediaContainer(type);
			case 4080 :
				return new SlideListRecord();
			case 4082 :
				return new InteractiveInfo();
			case 5000 :
				return new NamedRecordDictionary();
			// 61443 and 61444 are the numbers EscherTypes calls spgrContainerType and
			// spContainerType; SlideContainer casts records of these types to ShapeGroup and
			// TextBody and relies on this mapping.
			case 61443 :
				return new ShapeGroup();
			case 61444 :
				return new TextBody();
			case 61453 :
				return new com.quaridor.ppt.records.SortedRecordList(type);
			// Any other type, including ones not known at all, becomes a generic container.
			default :
				return new ContainerRecord(type);
		}
	}

	/**
	 * Unlike createContainer, no atom type is rejected; the default branch covers every unlisted
	 * number.
	 */
	public LeafRecord createAtom(int type) {
		switch (type) {
			case 1001 :
				return new DocumentAtom();
			case 1007 :
				return new com.quaridor.ppt.records.SlideAtom();
			case 1009 :
				return new NotesAtom();
			case 1011 :
				// PersistRefAtom children of a 4080 slide list feed SlideListRecord's slide-id and
				// persist-ref maps.
				return new com.quaridor.ppt.records.PersistRefAtom();
			case 1017 :
				return new SlideShowInfoAtom();
			// IntegerAtom serves several scattered type groups in this switch; 3999 atoms mark the
			// ranges SlideListRecord.findRecordRange looks for, and RecordIdFunction reads
			// IntegerAtom values as keys.
			case 1034 :
			case 2021 :
				return new com.quaridor.ppt.records.IntegerAtom(type);
			// 2023 is listed although the default branch would build the same GenericAtom.
			case 2023 :
				return new com.quaridor.ppt.records.GenericAtom(type);
			case 2032 :
				return new com.quaridor.ppt.records.ColorSchemeAtom();
			case 2041 :
				return new com.quaridor.ppt.records.BulletPictureAtom();
			case 3009 :
				return new com.quaridor.ppt.records.IntegerAtom(type);
			case 3011 :
				return new com.quaridor.ppt.records.PlaceholderAtom();
			case 3035 :
				return new OEShapeAtom();
			case 3998 :
			case 3999 :
				return new com.quaridor.ppt.records.IntegerAtom(type);
			case 4000 :
			case 4026 :
				return new TextBodyRecord(type);
			case 4001 :
				return new StyleTextPropAtom();
			case 4003 :
				return new MasterStyleAtom();
			case 4004 :
				return new CharacterStyleAtom();
			case 4005 :
				return new com.quaridor.ppt.records.ParagraphStyleAtom();
			case 4006 :
				return new TextRulerAtom();
			case 4008 :
				return new TextBytesAtom();
			case 4010 :
				return new com.quaridor.ppt.records.TextSpecInfoAtom();
			case 4012 :
				return new ExtendedParagraphAtom();
			case 4013 :
				return new ExtendedParagraphMasterAtom();
			case 4015 :
				return new ExtendedParagraphHeaderAtom();
			case 4023 :
				return new com.quaridor.ppt.records.FontEntityAtom();
			case 4035 :
				return new com.quaridor.ppt.records.EmbeddedObjectAtom();
			case 4045 :
				return new EmbedAtom();
			// ExternalHyperlink casts its 4051 child to HyperlinkAtom, which relies on this case.
			case 4051 :
				return new HyperlinkAtom();
			case 4056 :
			case 4088 :
			case 4089 :
			case 4090 :
				return new com.quaridor.ppt.records.IntegerAtom(type);
			case 4058 :
				return new HeadersFootersAtom();
			case 4063 :
				return new com.quaridor.ppt.records.TextInteractiveInfoAtom();
			case 4081 :
				return new AnimationInfoAtom();
			case 4083 :
				return new com.quaridor.ppt.records.InteractiveInfoAtom();
			case 4085 :
				return new com.quaridor.ppt.records.UserEditAtom();
			case 4086 :
				return new CurrentUserAtom();
			case 4087 :
				return new DateTimeAtom();
			case 4100 :
				return new com.quaridor.ppt.records.MediaAtom();
			case 4113 :
				return new OleObjectAtom();
			case 4114 :
				return new com.quaridor.ppt.records.CdAudioAtom();
			case 4115 :
				return new WaveAudioEmbeddedAtom();
			case 6002 :
				return new com.quaridor.ppt.records.PersistDirectoryAtom();
			case 11003 :
				return new TargetElementAtom();
			case 11011 :
				return new com.quaridor.ppt.records.ParagraphTargetElementAtom();
			case 61446 :
				return new com.quaridor.ppt.records.DrawingGroupAtom();
			case 61447 :
				return new BlipStoreEntry();
			case 61448 :
				return new com.quaridor.ppt.records.DrawingAtom();
			case 61449 :
				return new ShapeGroupAtom();
			case 61450 :
				return new ShapeAtom();
			// The options type 61451 (optType in EscherTypes) and 61730 share PropertyListRecord,
			// told apart by the type passed in.
			case 61451 :
			case 61730 :
				return new com.quaridor.ppt.records.PropertyListRecord(type);
			case 61454 :
			case 61455 :
				return new AnchorAtom(type);
			case 61456 :
				return new com.quaridor.ppt.records.ClientAnchorAtom();
			case 61458 :
				return new ConnectorRuleAtom();
			// One blip class per type from 61466 through 61471.
			case 61466 :
				return new com.quaridor.ppt.records.EmfBlip();
			case 61467 :
				return new com.quaridor.ppt.records.WmfBlip();
			case 61468 :
				return new PictBlip();
			case 61469 :
				return new com.quaridor.ppt.records.JpegBlip();
			case 61470 :
				return new com.quaridor.ppt.records.PngBlip();
			case 61471 :
				return new DibBlip();
			case 61722 :
			case 61726 :
				return new ColorListAtom(type);
			default :
				return new com.quaridor.ppt.records.GenericAtom(type);
		}
	}
}
