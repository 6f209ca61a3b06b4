/*
 * Holds the table of character exception fields in the order they appear in the stream. It gives a
 * shared instance that reads them into new CharacterRun records.
 */
package com.quaridor.ppt.records;

/**
 * Reads character exceptions into CharacterRuns, in stream order: the style flags (bold 1,
 * italic 2, underline 3, shadow 4, emboss 5, run group 12 to 15), then fonts, size, colour and
 * position.
 */
class CharacterFormatReader extends FlaggedRecordReader {
    private static final CharacterFormatReader factory = new CharacterFormatReader();

    public static CharacterFormatReader getFactory() {
        return factory;
    }

    public CharacterFormatReader() {
        // All flag masks share one group, and each FlagDef(mask, id) uses its mask as its value
        // bit too. The property masks are listed in stream order, not mask order: 0x10000 comes
        // before 0x200000, while 0x20000 comes later.
        super(new PropertyBase[] {
            new FlagGroupProperty(new FlagDef[] {
                new FlagDef(0x1, 1),
                new FlagDef(0x2, 2),
                new FlagDef(0x4, 3),
                new FlagDef(0x10, 4),
                new FlagDef(0x20, 17),
                new FlagDef(0x80, 18),
                new FlagDef(0x200, 5),
                new FlagDef(0x400, 12),
                new FlagDef(0x800, 13),
                new FlagDef(0x1000, 14),
                new FlagDef(0x2000, 15),
            }),
            new PropertyDef(0x00010000, 6),
            new PropertyDef(0x00200000, 10),
            new PropertyDef(0x00400000, 16),
            new PropertyDef(0x00800000, 7),
            new PropertyDef(0x00020000, 8),
            new PropertyDef(0x00040000, 11, 4),
            new PropertyDef(0x00080000, 9),
        });
    }

    protected BaseRecord createRecord() {
        return new CharacterRun();
    }
}
