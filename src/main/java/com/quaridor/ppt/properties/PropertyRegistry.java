/*
 * Maps shape property ids to Property descriptors through a 2000-slot array indexed by id. The
 * static initializer fills known ids, and register rejects a second entry for the same id. lookup
 * returns the stored descriptor. For an unregistered id it builds a BinaryProperty named after the
 * id's 64-wide group and caches it when the id fits the array, so later lookups of that id return
 * the same object.
 */
package com.quaridor.ppt.properties;

public class PropertyRegistry
{
    /**
     * Indexed directly by id, so stored ids must lie in 0 to 1999; the highest registered id is
     * 1001. A slot stays null until it is registered or first looked up.
     */
    private static final Property[] REGISTRY = new Property[2000];
    /**
     * One name per 64-id group, indexed by id / 64: 0 to 63 is "transform", 64 to 127 "lock", and
     * so on up to 960 to 1023 "custom". Indexes 10 and 11 share "3D". Ids from 1024 on have no
     * group name.
     */
    private static final String[] GROUP_NAMES = {
        "transform", "lock", "text", "geotext",
        "picture", "geometry", "fill", "line",
        "shadow", "perspective", "3D", "3D",
        "shape", "callout", "group", "custom" };

    static {
        // Group 0. The rotation is 16.16 fixed point, so a raw 5898240 reads back as 90.0.
        register(new FixedPointProperty(4, "transformRotation"));

        // Group 1 (64 to 127). Each BoolProperty in this table sits at offset 48 or more within
        // its group (here 119 % 64 = 55), and each other entry sits below 48. Among the entries
        // registered here, Property.isIndirect therefore holds for exactly the BoolProperty ones.
        register(new BoolProperty(119, "lockRotation"));
        register(new BoolProperty(120, "lockAspectRatio"));
        register(new BoolProperty(121, "lockPosition"));
        register(new BoolProperty(122, "lockAgainstSelect"));
        register(new BoolProperty(123, "lockCropping"));
        register(new BoolProperty(124, "lockVertices"));
        register(new BoolProperty(125, "lockText"));
        register(new BoolProperty(126, "lockAdjustHandles"));
        register(new BoolProperty(127, "lockAgainstGrouping"));

        // Group 2 (128 to 191), ids 128 to 139 in sequence. Ids 140 to 186 are unregistered, and
        // lookup names them like "unknownText140".
        register(new NumericProperty(128, "textId"));
        register(new NumericProperty(129, "textMarginLeft"));
        register(new NumericProperty(130, "textMarginTop"));
        register(new NumericProperty(131, "textMarginRight"));
        register(new NumericProperty(132, "textMarginBottom"));
        register(new NumericProperty(133, "textWrap"));
        register(new NumericProperty(134, "textScale"));
        register(new NumericProperty(135, "textAnchor"));
        register(new NumericProperty(136, "textFlow"));
        register(new NumericProperty(137, "textRotation"));
        register(new NumericProperty(138, "textNextShape"));
        register(new NumericProperty(139, "textDir"));

        // Offsets 59 to 63 of group 2, the top of its isIndirect range.
        register(new BoolProperty(187, "textSingleClickSelect"));
        register(new BoolProperty(188, "textAutoMargin"));
        register(new BoolProperty(189, "textRotate"));
        register(new BoolProperty(190, "fitShapeToText"));
        register(new BoolProperty(191, "fitTextToShape"));

        // Group 3 (192 to 255). The group name is "geotext", so an unknown id such as 200 becomes
        // "unknownGeotext200".
        register(new StringProperty(192, "geoTextUnicode"));
        register(new StringProperty(193, "geoTextRtf"));
        register(new NumericProperty(194, "geoTextAlign"));
        register(new FixedPointProperty(195, "geoTextSize"));
        register(new FixedPointProperty(196, "geoTextSpacing"));
        register(new StringProperty(197, "geoTextFont"));

        // Ids 240 to 255 fill all 16 indirect offsets of group 3 (240 % 64 = 48).
        register(new BoolProperty(240, "geoTextReverseRows"));
        register(new BoolProperty(241, "geoText"));
        register(new BoolProperty(242, "geoTextVertical"));
        register(new BoolProperty(243, "geoTextKern"));
        register(new BoolProperty(244, "geoTextTight"));
        register(new BoolProperty(245, "geoTextStretch"));
        register(new BoolProperty(246, "geoTextShrinkFit"));
        register(new BoolProperty(247, "geoTextBestFit"));
        register(new BoolProperty(248, "geoTextNormalize"));
        register(new BoolProperty(249, "geoTextMeasure"));
        register(new BoolProperty(250, "geoTextBold"));
        register(new BoolProperty(251, "geoTextItalic"));
        register(new BoolProperty(252, "geoTextUnderline"));
        register(new BoolProperty(253, "geoTextShadow"));
        register(new BoolProperty(254, "geoTextSmallcaps"));
        register(new BoolProperty(255, "geoTextStrikethrough"));

        // Block 4 (256 to 319). Gaps such as 274 are unregistered, so lookup(274) creates
        // "unknownPicture274".
        register(new FixedPointProperty(256, "pictureCropTop"));
        register(new FixedPointProperty(257, "pictureCropBottom"));
        register(new FixedPointProperty(258, "pictureCropLeft"));
        register(new FixedPointProperty(259, "pictureCropRight"));
        register(new PictureProperty(260, "picture"));
        register(new StringProperty(261, "pictureName"));
        register(new NumericProperty(262, "pictureFlags"));
        register(new ColorProperty(263, "pictureTransparent"));
        register(new FixedPointProperty(264, "pictureContrast"));
        register(new FixedPointProperty(265, "pictureBrightness"));
        register(new FixedPointProperty(266, "pictureGamma"));
        register(new NumericProperty(267, "pictureId"));
        register(new ColorProperty(268, "pictureDoubleColorMod"));
        register(new ColorProperty(269, "pictureFillColorMod"));
        register(new ColorProperty(270, "pictureLineColorMod"));
        register(new PictureProperty(271, "picturePrint"));
        register(new StringProperty(272, "picturePrintName"));
        register(new NumericProperty(273, "picturePrintFlags"));
        // Ids 274 to 281 are skipped before this entry.
        register(new ColorProperty(282, "pictureRecolor"));
        // Offsets 60 to 63 of group 4.
        register(new BoolProperty(316, "pictureNoHitTest"));
        register(new BoolProperty(317, "pictureGray"));
        register(new BoolProperty(318, "pictureBiLevel"));
        register(new BoolProperty(319, "pictureActive"));

        // Group 5 (320 to 383). The ArrayProperty entries read a six-byte header before their
        // elements.
        register(new NumericProperty(320, "geoLeft"));
        register(new NumericProperty(321, "geoTop"));
        register(new NumericProperty(322, "geoRight"));
        register(new NumericProperty(323, "geoBottom"));
        register(new NumericProperty(324, "shapePath"));
        register(new VerticesProperty(325, "vertices"));
        register(new ArrayProperty(326, "segmentInfo"));
        register(new NumericProperty(327, "adjustValue"));
        register(new NumericProperty(328, "adjustValue2"));
        register(new NumericProperty(329, "adjustValue3"));
        register(new NumericProperty(330, "adjustValue4"));
        register(new NumericProperty(331, "adjustValue5"));
        register(new NumericProperty(332, "adjustValue6"));
        register(new NumericProperty(333, "adjustValue7"));
        register(new NumericProperty(334, "adjustValue8"));
        register(new NumericProperty(335, "adjustValue9"));
        register(new NumericProperty(336, "adjustValue10"));
        register(new VerticesProperty(337, "connectLocations"));
        register(new ArrayProperty(338, "connectAngles"));
        register(new NumericProperty(339, "limoX"));
        register(new NumericProperty(340, "limoY"));
        // The stored header must give element size 36, or HandlesArrayProperty's assertion fails.
        register(new HandlesArrayProperty(341, "handles"));
        register(new CalculationProperty(342, "calculationData"));
        register(new RectProperty(343, "textRect", 2));

        // Ids 378 to 383 fall in group 5 ("geometry") by id / 64, whatever their names say; lookup
        // naming and isIndirect use only the id.
        register(new BoolProperty(378, "allowShadow"));
        register(new BoolProperty(379, "allow3D"));
        register(new BoolProperty(380, "allowLine"));
        register(new BoolProperty(381, "allowGeoText"));
        register(new BoolProperty(382, "allowFillShade"));
        register(new BoolProperty(383, "allowFill"));
        // Group 6 (384 to 447), with fill ids 384 to 412 in sequence.
        register(new NumericProperty(384, "fillType"));
        register(new ColorProperty(385, "fillColor"));
        register(new FixedPointProperty(386, "fillOpacity"));
        register(new ColorProperty(387, "fillBackColor"));
        register(new FixedPointProperty(388, "fillBackOpacity"));
        register(new ColorProperty(389, "fillColorMod"));
        register(new PictureProperty(390, "fillPicture"));
        register(new StringProperty(391, "fillPictureName"));
        register(new NumericProperty(392, "fillPictureFlags"));
        register(new NumericProperty(393, "fillWidth"));
        register(new NumericProperty(394, "fillHeight"));
        register(new FixedPointProperty(395, "fillAngle"));
        register(new NumericProperty(396, "fillFocus"));
        register(new FixedPointProperty(397, "fillToLeft"));
        register(new FixedPointProperty(398, "fillToTop"));
        register(new FixedPointProperty(399, "fillToRight"));
        register(new FixedPointProperty(400, "fillToBottom"));
        register(new NumericProperty(401, "fillRectLeft"));
        register(new NumericProperty(402, "fillRectTop"));
        register(new NumericProperty(403, "fillRectRight"));
        register(new NumericProperty(404, "fillRectBottom"));
        register(new NumericProperty(405, "fillLengthType"));
        register(new NumericProperty(406, "fillShadePreset"));
        register(new RectProperty(407, "fillShadeColors", 1));
        register(new NumericProperty(408, "fillOriginX"));
        register(new NumericProperty(409, "fillOriginY"));
        register(new NumericProperty(410, "fillShapeOriginX"));
        register(new NumericProperty(411, "fillShapeOriginY"));
        register(new NumericProperty(412, "fillShadeType"));
        // Offsets 58 to 63 of group 6.
        register(new BoolProperty(442, "fillRotate"));
        register(new BoolProperty(443, "fill"));
        register(new BoolProperty(444, "fillHitTest"));
        register(new BoolProperty(445, "fillShape"));
        register(new BoolProperty(446, "fillUseRect"));
        register(new BoolProperty(447, "noFillHitTest"));
        // Group 7 (448 to 511) begins with no blank line before it, so group boundaries follow
        // only from id / 64.
        register(new ColorProperty(448, "lineColor"));
        register(new FixedPointProperty(449, "lineOpacity"));
        register(new ColorProperty(450, "lineBackColor"));
        register(new ColorProperty(451, "lineColorMod"));
        register(new NumericProperty(452, "lineType"));
        register(new PictureProperty(453, "lineFillPicture"));
        register(new StringProperty(454, "lineFillPictureName"));
        register(new NumericProperty(455, "lineFillPictureFlags"));
        register(new NumericProperty(456, "lineFillWidth"));
        register(new NumericProperty(457, "lineFillHeight"));
        register(new NumericProperty(458, "lineFillDztype"));
        register(new NumericProperty(459, "lineWidth"));
        register(new FixedPointProperty(460, "lineMiterLimit"));
        register(new NumericProperty(461, "lineStyle"));
        register(new NumericProperty(462, "lineDashing"));
        register(new ArrayProperty(463, "lineDashStyle"));
        register(new NumericProperty(464, "lineStart"));
        register(new NumericProperty(465, "lineEnd"));
        register(new NumericProperty(466, "lineStartWidth"));
        register(new NumericProperty(467, "lineStartLength"));
        register(new NumericProperty(468, "lineEndWidth"));
        register(new NumericProperty(469, "lineEndLength"));
        register(new NumericProperty(470, "lineJoinStyle"));
        register(new NumericProperty(471, "lineCapStyle"));
        // Ids 505 and 507 to 511 are the indirect entries of group 7. Id 506 is unregistered, and
        // lookup would create it as "unknownLine506".
        register(new BoolProperty(505, "lineInset"));
        register(new BoolProperty(507, "lineAllowArrows"));
        register(new BoolProperty(508, "line"));
        register(new BoolProperty(509, "lineHitTest"));
        register(new BoolProperty(510, "lineFillShape"));
        register(new BoolProperty(511, "noLineDrawDash"));
        // Group 8 (512 to 575). The scale entries are fixed point, e.g. a raw 65536 reads as 1.0.
        register(new NumericProperty(512, "shadowType"));
        register(new ColorProperty(513, "shadowColor"));
        register(new ColorProperty(514, "shadowHighlight"));
        register(new ColorProperty(515, "shadowColorMod"));
        register(new FixedPointProperty(516, "shadowOpacity"));
        register(new NumericProperty(517, "shadowOffsetX"));
        register(new NumericProperty(518, "shadowOffsetY"));
        register(new NumericProperty(519, "shadowDoubleOffsetX"));
        register(new NumericProperty(520, "shadowDoubleOffsetY"));
        register(new FixedPointProperty(521, "shadowScaleXToX"));
        register(new FixedPointProperty(522, "shadowScaleYToX"));
        register(new FixedPointProperty(523, "shadowScaleXToY"));
        register(new FixedPointProperty(524, "shadowScaleYToY"));
        register(new NumericProperty(525, "shadowPerspectiveX"));
        register(new NumericProperty(526, "shadowPerspectiveY"));
        register(new NumericProperty(527, "shadowWeight"));
        register(new FixedPointProperty(528, "shadowOriginX"));
        register(new FixedPointProperty(529, "shadowOriginY"));
        // Offsets 62 and 63 of group 8.
        register(new BoolProperty(574, "shadow"));
        register(new BoolProperty(575, "shadowObscured"));
        // Group 9 (576 to 639). Of the four scale ids, only 579 and 582 are fixed point; 580 and
        // 581 are registered as NumericProperty.
        register(new NumericProperty(576, "perspectiveType"));
        register(new NumericProperty(577, "perspectiveOffsetX"));
        register(new NumericProperty(578, "perspectiveOffsetY"));
        register(new FixedPointProperty(579, "perspectiveScaleXToX"));
        register(new NumericProperty(580, "perspectiveScaleYToX"));
        register(new NumericProperty(581, "perspectiveScaleXToY"));
        register(new FixedPointProperty(582, "perspectiveScaleYToY"));
        register(new NumericProperty(583, "perspectiveX"));
        register(new NumericProperty(584, "perspectiveY"));
        register(new NumericProperty(585, "perspectiveWeight"));
        register(new FixedPointProperty(586, "perspectiveOriginX"));
        register(new FixedPointProperty(587, "perspectiveOriginY"));
        // The single indirect entry of group 9.
        register(new BoolProperty(639, "perspective"));
        // Blocks 10 and 11 (640 to 767), both named "3D". For example, lookup(650) yields
        // "unknown3D650".
        register(new FixedPointProperty(640, "3DSpecularAmt"));
        register(new FixedPointProperty(641, "3DDiffuseAmt"));
        register(new NumericProperty(642, "3DShininess"));
        register(new NumericProperty(643, "3DEdgeThickness"));
        register(new NumericProperty(644, "3DExtrudeForward"));
        register(new NumericProperty(645, "3DExtrudeBackward"));
        register(new NumericProperty(646, "3DExtrudePlane"));
        register(new ColorProperty(647, "3DExtrudeColor"));
        register(new ColorProperty(648, "3DColorMod"));
        // Ids 700 to 703 close group 10 (offsets 60 to 63). Id 704 opens group 11, which is also
        // named "3D".
        register(new BoolProperty(700, "3D"));
        register(new BoolProperty(701, "3DMetallic"));
        register(new BoolProperty(702, "3DUseExtrusionColor"));
        register(new BoolProperty(703, "3DLightFace"));
        register(new FixedPointProperty(704, "3DRotationAngleY"));
        register(new FixedPointProperty(705, "3DRotationAngleX"));
        register(new NumericProperty(706, "3DRotationAxisX"));
        register(new NumericProperty(707, "3DRotationAxisY"));
        register(new NumericProperty(708, "3DRotationAxisZ"));
        register(new FixedPointProperty(709, "3DRotationAngleZ"));
        register(new FixedPointProperty(710, "3DRotationCenterX"));
        register(new FixedPointProperty(711, "3DRotationCenterY"));
        register(new NumericProperty(712, "3DRotationCenterZ"));
        register(new NumericProperty(713, "3DRenderMode"));
        register(new FixedPointProperty(714, "3DTolerance"));
        register(new NumericProperty(715, "3DViewpointX"));
        register(new NumericProperty(716, "3DViewpointY"));
        register(new NumericProperty(717, "3DViewpointZ"));
        register(new FixedPointProperty(718, "3DOriginX"));
        register(new FixedPointProperty(719, "3DOriginY"));
        register(new FixedPointProperty(720, "3DSkewAngle"));
        register(new NumericProperty(721, "3DSkewAmount"));
        register(new FixedPointProperty(722, "3DAmbientIntensity"));
        register(new NumericProperty(723, "3DKeyX"));
        register(new NumericProperty(724, "3DKeyY"));
        register(new NumericProperty(725, "3DKeyZ"));
        register(new FixedPointProperty(726, "3DKeyIntensity"));
        register(new NumericProperty(727, "3DFillX"));
        register(new NumericProperty(728, "3DFillY"));
        register(new NumericProperty(729, "3DFillZ"));
        register(new FixedPointProperty(730, "3DFillIntensity"));
        // Offsets 59 to 63 of group 11.
        register(new BoolProperty(763, "3DConstrainRotation"));
        register(new BoolProperty(764, "3DRotationCenterAuto"));
        register(new BoolProperty(765, "3DParallel"));
        register(new BoolProperty(766, "3DKeyHarsh"));
        register(new BoolProperty(767, "3DFillHarsh"));
        // Group 12 ("shape", 768 to 831). Ids 768 and 770 are unregistered, so lookup(770) yields
        // "unknownShape770".
        register(new NumericProperty(769, "shapeMaster"));
        register(new NumericProperty(771, "connectorStyle"));
        register(new NumericProperty(772, "blackWhiteMode"));
        register(new NumericProperty(773, "blackWhiteModePureBW"));
        register(new NumericProperty(774, "blackWhiteModeBW"));
        // Ids 826 to 831, except 829, are the indirect entries of group 12.
        register(new BoolProperty(826, "oleIcon"));
        register(new BoolProperty(827, "preferRelativeResize"));
        register(new BoolProperty(828, "lockShapeType"));
        register(new BoolProperty(830, "deleteAttachedObject"));
        register(new BoolProperty(831, "background"));
        // Group 13 ("callout", 832 to 895).
        register(new NumericProperty(832, "calloutType"));
        register(new NumericProperty(833, "calloutGap"));
        register(new NumericProperty(834, "calloutAngle"));
        register(new NumericProperty(835, "calloutDrop"));
        register(new NumericProperty(836, "calloutDropSpecified"));
        register(new NumericProperty(837, "calloutLengthDistance"));
        // Offsets 57 to 63 of group 13.
        register(new BoolProperty(889, "callout"));
        register(new BoolProperty(890, "calloutAccentBar"));
        register(new BoolProperty(891, "calloutTextBorder"));
        register(new BoolProperty(892, "calloutMinusX"));
        register(new BoolProperty(893, "calloutMinusY"));
        register(new BoolProperty(894, "calloutDropAuto"));
        register(new BoolProperty(895, "calloutLengthSpecified"));
        // Group 14 ("group", 896 to 959). The hyperlink is a BinaryProperty, the same type lookup
        // builds for unknown ids, so its size is the byte[] length or the stored number.
        register(new StringProperty(896, "shapeName"));
        register(new StringProperty(897, "altText"));
        register(new BinaryProperty(898, "hyperlink"));
        register(new ArrayProperty(899, "wrapPolygonVertices"));
        register(new NumericProperty(900, "wrapDistLeft"));
        register(new NumericProperty(901, "wrapDistTop"));
        register(new NumericProperty(902, "wrapDistRight"));
        register(new NumericProperty(903, "wrapDistBottom"));
        register(new NumericProperty(904, "regroupId"));
        // Ids 927 and 928 sit at offsets 31 and 32 of group 14, still below the indirect range.
        register(new NumericProperty(927, "table"));
        register(new ArrayProperty(928, "tableRows"));
        // Offsets 57 to 63 of group 14.
        register(new BoolProperty(953, "editedWrap"));
        register(new BoolProperty(954, "behindDocument"));
        register(new BoolProperty(955, "onDoubleClickNotify"));
        register(new BoolProperty(956, "isButton"));
        register(new BoolProperty(957, "1D"));
        register(new BoolProperty(958, "hidden"));
        register(new BoolProperty(959, "print"));
        // Group 15 ("custom", 960 to 1023) holds the highest registered ids. Any id from 1024 on
        // comes from lookup with the bare prefix "unknown".
        register(new ArrayProperty(1000, "textRectRange"));
        register(new ArrayProperty(1001, "shading"));
    }
    
    /**
     * Private, so no instances exist; every member is static.
     */
    private PropertyRegistry() {}
    
    /**
     * Called only from the static initializer, before any lookup can run.
     */
    private static void register(Property prop)
    {
        int id = prop.getId();
        // A repeated id throws here, and inside the static initializer that makes loading
        // PropertyRegistry fail with ExceptionInInitializerError. An id of 2000 or more, or a
        // negative id, fails on this read with ArrayIndexOutOfBoundsException.
        if (REGISTRY[id] != null) {
            throw new IllegalArgumentException("Already have property " + id);
        }
        REGISTRY[id] = prop;
    }

    // Unknown ids get a generic binary property.
    public static synchronized Property lookup(int id)
    {
        // lookup is synchronized on the class because a miss writes into REGISTRY. Two threads
        // looking up the same unknown id therefore get one shared instance.
        Property result = null;
        // Ids of 2000 or more skip the table. A negative id passes this test, and the array read
        // then throws ArrayIndexOutOfBoundsException.
        if (id < REGISTRY.length) {
            result = REGISTRY[id];
        }
        if (result == null) {
            // Example: 1500 / 64 = 23 is past the group names, so the name is "unknown1500".
            result = new BinaryProperty(id, groupName(id) + id);
            // Only in-range ids are cached; for an id of 2000 or more, each call returns a new
            // BinaryProperty.
            if (id < REGISTRY.length) {
                REGISTRY[id] = result;
            }
        }
        return result;
    }
    
    private static String groupName(int id)
    {
        // Integer division by 64, e.g. 450 / 64 = 7 selects "line".
        int groupIndex = id / 64;
        if (groupIndex < GROUP_NAMES.length) {
            String groupName = GROUP_NAMES[groupIndex];
            // Capitalises only the first character: "geotext" becomes "Geotext", while "3D" stays
            // "3D" because '3' has no upper case.
            return "unknown" + Character.toUpperCase(groupName.charAt(0)) + groupName.substring(1);
        }
        else {
            // Reached for every id from 1024 on, including ids of 2000 and above.
            return "unknown";
        }
    }
}
