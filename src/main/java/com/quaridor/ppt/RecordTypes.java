/*
 * Maps numeric record types to display names through one shared instance. getName tries two switch
 * statements in turn and otherwise returns "Unknown" followed by the decimal type, so every int
 * gets some name and no call returns null. RecordPaths.getPath uses these names as path segments,
 * so renaming a case changes every path string built from it, including strings already stored in
 * a caller's path cache.
 */
package com.quaridor.ppt;

public class RecordTypes {

    private static final RecordTypes INSTANCE = new RecordTypes();

    public static RecordTypes getInstance() {
        return INSTANCE;
    }

    protected RecordTypes() {
    }

    public String getName(int type) {
        switch (type) {
        // -1 is the root type that RecordPaths.getPath and RecordUtil.findRoot test for; getPath
        // returns "" for it before calling here, so "Root" appears only when a caller asks for
        // this name directly.
        case -1:
            return "Root";

        // Values 1 to 10 are named with gaps: 5, 8 and 9 have no case and reach the fallback, e.g.
        // getName(5) returns "Unknown5".
        case 1:
            return "SubContainerCompleted";

        case 2:
            return "IRRAtom";

        case 3:
            return "PSS";

        case 4:
            return "SubContainerException";

        case 6:
            return "ClientSignal1";

        case 7:
            return "ClientSignal2";

        case 10:
            return "PowerPointStateInfoAtom";

        // The block from 1000 runs to 1042 with one gap: 1037, 1038 and 1039 have no case, so they
        // come back as "Unknown1037", "Unknown1038" and "Unknown1039".
        case 1000:
            return "Document";

        case 1001:
            return "DocumentAtom";

        case 1002:
            return "EndDocument";

        case 1003:
            return "SlidePersist";

        case 1004:
            return "SlideBase";

        case 1005:
            return "SlideBaseAtom";

        case 1006:
            return "Slide";

        case 1007:
            return "SlideAtom";

        case 1008:
            return "Notes";

        case 1009:
            return "NotesAtom";

        case 1010:
            return "Environment";

        case 1011:
            return "SlidePersistAtom";

        case 1012:
            return "Scheme";

        case 1013:
            return "SchemeAtom";

        case 1014:
            return "DocViewInfo";

        case 1015:
            return "SSlideLayoutAtom";

        case 1016:
            return "MainMaster";

        case 1017:
            return "SSSlideInfoAtom";

        case 1018:
            return "SlideViewInfo";

        case 1019:
            return "GuideAtom";

        case 1020:
            return "ViewInfo";

        case 1021:
            return "ViewInfoAtom";

        case 1022:
            return "SlideViewInfoAtom";

        case 1023:
            return "VBAInfo";

        case 1024:
            return "VBAInfoAtom";

        case 1025:
            return "SSDocInfoAtom";

        case 1026:
            return "Summary";

        case 1027:
            return "Texture";

        case 1028:
            return "VBASlideInfo";

        case 1029:
            return "VBASlideInfoAtom";

        case 1030:
            return "DocRoutingSlip";

        case 1031:
            return "OutlineViewInfo";

        case 1032:
            return "SorterViewInfo";

        case 1033:
            return "ExObjList";

        case 1034:
            return "ExObjListAtom";

        case 1035:
            return "PPDrawingGroup";

        case 1036:
            return "PPDrawing";

        case 1040:
            return "NamedShows";

        case 1041:
            return "NamedShow";

        case 1042:
            return "NamedShowSlides";

        // The range from 2000 is sparse: only 2000, 2005, 2017, 2019 to 2023, 2025, 2026, 2028 to
        // 2032, 2040 and 2041 have names; e.g. getName(2024) returns "Unknown2024".
        case 2000:
            return "List";

        case 2005:
            return "FontCollection";

        case 2017:
            return "ListPlaceholder";

        case 2019:
            return "BookmarkCollection";

        case 2020:
            return "SoundCollection";

        case 2021:
            return "SoundCollAtom";

        case 2022:
            return "Sound";

        case 2023:
            return "SoundData";

        case 2025:
            return "BookmarkSeedAtom";

        case 2026:
            return "GuideList";

        case 2028:
            return "RunArray";

        case 2029:
            return "RunArrayAtom";

        case 2030:
            return "ArrayElementAtom";

        case 2031:
            return "Int4ArrayAtom";

        case 2032:
            return "ColorSchemeAtom";

        case 2040:
            return "ExtendedBuGraContainer";

        case 2041:
            return "ExtendedBuGraAtom";

        // The range from 3008 covers only 3008 to 3011, 3020, 3025, 3031, 3032, 3034 and 3035;
        // 3033 has no case, so it falls between Gscaling and GpointAtom and gets the fallback
        // name.
        case 3008:
            return "OEShape";

        case 3009:
            return "ExObjRefAtom";

        case 3010:
            return "OEPlaceholder";

        case 3011:
            return "OEPlaceholderAtom";

        case 3020:
            return "GrColor";

        case 3025:
            return "GrectAtom";

        case 3031:
            return "GratioAtom";

        case 3032:
            return "Gscaling";

        case 3034:
            return "GpointAtom";

        case 3035:
            return "OEShapeAtom";

        // 3998 and 3999 sit just below the block that starts at 4000, and they have to stay in
        // this first switch like all values below 61440.
        case 3998:
            return "OutlineTextRefAtom";

        case 3999:
            return "TextHeaderAtom";

        // The range from 4000 to 4117 is the largest, with gaps such as 4016 to 4022, 4028 to 4032
        // and 4104 to 4108; e.g. getName(4000) returns "TextCharsAtom", while getName(4020)
        // returns "Unknown4020".
        case 4000:
            return "TextCharsAtom";

        case 4001:
            return "StyleTextPropAtom";

        case 4002:
            return "BaseTextPropAtom";

        case 4003:
            return "TxMasterStyleAtom";

        case 4004:
            return "TxCFStyleAtom";

        case 4005:
            return "TxPFStyleAtom";

        case 4006:
            return "TextRulerAtom";

        case 4007:
            return "TextBookmarkAtom";

        case 4008:
            return "TextBytesAtom";

        case 4009:
            return "TxSIStyleAtom";

        case 4010:
            return "TextSpecInfoAtom";

        case 4011:
            return "DefaultRulerAtom";

        case 4012:
            return "ExtendedParagraphAtom";

        case 4013:
            return "ExtendedParagraphMasterAtom";

        case 4014:
            return "ExtendedPresRuleContainer";

        case 4015:
            return "ExtendedParagraphHeaderAtom";

        case 4023:
            return "FontEntityAtom";

        case 4024:
            return "FontEmbedData";

        case 4025:
            return "TypeFace";

        case 4026:
            return "CString";

        case 4027:
            return "ExternalObject";

        case 4033:
            return "MetaFile";

        case 4034:
            return "ExOleObj";

        case 4035:
            return "ExOleObjAtom";

        case 4036:
            return "ExPlainLinkAtom";

        case 4037:
            return "CorePict";

        case 4038:
            return "CorePictAtom";

        case 4039:
            return "ExPlainAtom";

        case 4040:
            return "SrKinsoku";

        case 4041:
            return "Handout";

        case 4044:
            return "ExEmbed";

        case 4045:
            return "ExEmbedAtom";

        case 4046:
            return "ExLink";

        case 4047:
            // 4047 and 4049 share a name stem; the "_old" ending keeps their path segments apart,
            // so a path never mixes the two types under one name.
            return "ExLinkAtom_old";

        case 4048:
            return "BookmarkEntityAtom";

        case 4049:
            return "ExLinkAtom";

        case 4050:
            return "SrKinsokuAtom";

        case 4051:
            return "ExHyperlinkAtom";

        case 4053:
            return "ExPlain";

        case 4054:
            return "ExPlainLink";

        case 4055:
            return "ExHyperlink";

        case 4056:
            return "SlideNumberMCAtom";

        case 4057:
            return "HeadersFooters";

        case 4058:
            return "HeadersFootersAtom";

        case 4062:
            return "RecolorEntryAtom";

        case 4063:
            return "TxInteractiveInfoAtom";

        case 4065:
            return "EmFormatAtom";

        case 4066:
            return "CharFormatAtom";

        case 4067:
            return "ParaFormatAtom";

        case 4068:
            return "MasterText";

        case 4071:
            return "RecolorInfoAtom";

        case 4073:
            return "ExQuickTime";

        case 4074:
            return "ExQuickTimeMovie";

        case 4075:
            return "ExQuickTimeMovieData";

        case 4076:
            return "ExSubscription";

        case 4077:
            return "ExSubscriptionSection";

        case 4078:
            return "ExControl";

        case 4080:
            return "SlideListWithText";

        case 4081:
            return "AnimationInfoAtom";

        case 4082:
            return "InteractiveInfo";

        case 4083:
            return "InteractiveInfoAtom";

        case 4084:
            return "SlideList";

        case 4085:
            return "UserEditAtom";

        case 4086:
            return "CurrentUserAtom";

        case 4087:
            return "DateTimeMCAtom";

        case 4088:
            return "GenericDateMCAtom";

        case 4089:
            return "HeaderMCAtom";

        case 4090:
            return "FooterMCAtom";

        case 4091:
            return "ExControlAtom";

        case 4100:
            return "ExMediaAtom";

        case 4101:
            return "ExVideo";

        case 4102:
            return "ExAviMovie";

        case 4103:
            return "ExMCIMovie";

        case 4109:
            return "ExMIDIAudio";

        case 4110:
            return "ExCDAudio";

        case 4111:
            return "ExWAVAudioEmbedded";

        case 4112:
            return "ExWAVAudioLink";

        case 4113:
            return "ExOleObjStg";

        case 4114:
            return "ExCDAudioAtom";

        case 4115:
            return "ExWAVAudioEmbeddedAtom";

        case 4116:
            return "AnimationInfo";

        case 4117:
            return "RTFDateTimeMCAtom";

        // The last small groups are 5000 to 5003, 6000 to 6002, 10000 to 10004, and the pair 11003
        // and 11011; any value between groups, e.g. 7000, reaches the fallback.
        case 5000:
            return "ProgTags";

        case 5001:
            return "ProgStringTag";

        case 5002:
            return "ProgBinaryTag";

        case 5003:
            return "BinaryTagData";

        case 6000:
            return "PrintOptions";

        case 6001:
            return "PersistPtrFullBlock";

        case 6002:
            return "PersistPtrIncrementalBlock";

        case 10000:
            return "RulerIndentAtom";

        case 10001:
            return "GscalingAtom";

        case 10002:
            return "GrColorAtom";

        case 10003:
            return "GLPointAtom";

        case 10004:
            return "GlineAtom";

        case 11003:
            return "TargetElement";

        case 11011:
            return "BuildParagraphTargetElement";
        }

        // A second switch holds the values from 61440, which is 0xF000, upward; each case returns
        // directly, so this switch runs only when the first switch had no matching case.
        switch (type) {
        // 61440 to 61471 run without gaps; e.g. getName(61444) returns "SpContainer" and
        // getName(61451) returns "OPT".
        case 61440:
            return "DggContainer";

        case 61441:
            return "BstoreContainer";

        case 61442:
            return "DgContainer";

        case 61443:
            return "SpgrContainer";

        case 61444:
            return "SpContainer";

        case 61445:
            return "SolverContainer";

        case 61446:
            return "Dgg";

        case 61447:
            return "BSE";

        case 61448:
            return "Dg";

        case 61449:
            return "Spgr";

        case 61450:
            return "Sp";

        case 61451:
            return "OPT";

        case 61452:
            return "Textbox";

        case 61453:
            return "ClientTextbox";

        case 61454:
            return "Anchor";

        case 61455:
            return "ChildAnchor";

        case 61456:
            return "ClientAnchor";

        case 61457:
            return "ClientData";

        case 61458:
            return "ConnectorRule";

        case 61459:
            return "AlignRule";

        case 61460:
            return "ArcRule";

        case 61461:
            return "ClientRule";

        case 61462:
            return "CLSID";

        case 61463:
            return "CalloutRule";

        case 61464:
            return "PictureFirst";

        case 61465:
            return "PictureUnknown";

        case 61466:
            return "PictureEmf";

        case 61467:
            return "PictureWmf";

        case 61468:
            return "PicturePict";

        case 61469:
            return "PictureJpeg";

        case 61470:
            return "PicturePng";

        case 61471:
            return "PictureDib";

        // 61719 (0xF117) lies well past 61471, and the values between have no case, e.g.
        // getName(61500) returns "Unknown61500".
        case 61719:
            return "PictureLast";

        // The remaining cases are 61720 to 61722, 61725 to 61728, and 61730; 61723, 61724 and
        // 61729 have no name.
        case 61720:
            return "RegroupItems";

        case 61721:
            return "Selection";

        case 61722:
            return "ColorMRU";

        case 61725:
            return "DeletedPspl";

        case 61726:
            return "SplitMenuColors";

        case 61727:
            return "OleObject";

        case 61728:
            return "ColorScheme";

        case 61730:
            return "UDefProp";
        }

        // Fallback for any type not matched above, including negatives other than -1: getName(-2)
        // returns "Unknown-2" and getName(1037) returns "Unknown1037", the same prefix that
        // Record.toString always uses.
        return "Unknown" + type;
    }
}
