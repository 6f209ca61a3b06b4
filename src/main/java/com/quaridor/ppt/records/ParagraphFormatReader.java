package com.quaridor.ppt.records;

/**
 * One shared instance. Parts are listed in the order their values appear in the stream, not in
 * mask order.
 */
class ParagraphFormatReader extends FlaggedRecordReader {
    /**
     * Shared by all callers; each read makes a new record through createRecord.
     */
    private static final ParagraphFormatReader instance
        = new ParagraphFormatReader();

    /**
     * Typed as RecordReader, so callers rely only on read.
     */
    public static RecordReader getInstance() {
        return instance;
    }

    /**
     * The masks are not in ascending order: 0x80 is read before 0x10, 0x800 before 0x100, and the
     * tab stops before 0x10000. Moving an entry changes which bytes each property gets.
     */
    public ParagraphFormatReader() {
        // A flag group is read once if any of its masks is set. The tab stops and the entries
        // after it follow the property definitions in the stream.
        super(new PropertyBase[] {
            new FlagGroupProperty(new FlagDef[] {
                new FlagDef(0x1, 32),
                new FlagDef(0x2, 33),
                new FlagDef(0x4, 34),
                new FlagDef(0x8, 35),
            }),
            new PropertyDef(0x00000080, 36) ,
            new PropertyDef(0x00000010, 37),
            new PropertyDef(0x00000040, 38),
            new PropertyDef(0x00000020, 39, 4),
            
            new PropertyDef(0x00000800, 40),
            new PropertyDef(0x00001000, 41),
            new PropertyDef(0x00002000, 42),
            new PropertyDef(0x00004000, 43),
            
            new PropertyDef(0x00000100, 44),
            new PropertyDef(0x00000400, 45),
            new PropertyDef(0x00008000, 46),

            new TabStopsProperty(0x00100000),
            new PropertyDef(0x00010000, 52),

            new FlagGroupProperty(new FlagDef[] {
                new FlagDef(0x20000, 0x1, 48),
                new FlagDef(0x40000, 0x2, 49),
                new FlagDef(0x80000, 0x4, 50),
            }),

            new PropertyDef(0x00200000, 47),
        });
    }

    /**
     * Each read produces a new ParagraphRun.
     */
    protected BaseRecord createRecord() {
        return new ParagraphRun();
    }
}
