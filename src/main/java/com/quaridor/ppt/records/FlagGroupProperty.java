/*
 * Reads one short from the stream and splits it into several 0/1 properties. The mask passed to
 * the parent is the union of all member masks, so FlaggedRecordReader reads the short when any
 * member is flagged.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

class FlagGroupProperty extends PropertyBase {
    private FlagDef[] flagDefs;

    public FlagGroupProperty(FlagDef[] flagDefs) {
        super(combineMasks(flagDefs));
        this.flagDefs = flagDefs;
    }

    /**
     * For example, member masks 0x20000, 0x40000 and 0x80000 combine to 0xE0000.
     */
    private static int combineMasks(FlagDef[] flagDefs) {
        int result = 0;
        for (int i = 0; i < flagDefs.length; i++) {
            result |= flagDefs[i].mask;
        }
        return result;
    }
    
    public void read(RecordStream is, int propFlags, BaseRecord record)
        throws IOException {
        // Sign extension from readShort does not matter, since only the low flag bits are tested.
        int value = is.readShort();

        for (int i = 0; i < flagDefs.length; i++) {
            FlagDef flag = flagDefs[i];
            // For example, a value of 5 gives 1 for a flag with value 0x4 and 0 for a flag with
            // value 0x2.
            int setVal = ((value & flag.value) != 0 ? 1 : 0);
            if ((propFlags & flag.mask) != 0) {
                record.setProperty(flag.id, setVal);
            } else if (setVal == 1) {
                // setting it to 0 in the presence of the flag
                // is already the default state -- don't bother
                record.setPropertyWithoutFlag(flag.id, setVal);
            }
        }
    }
}
