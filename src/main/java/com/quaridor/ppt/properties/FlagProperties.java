package com.quaridor.ppt.properties;

import com.quaridor.util.IntegerCache;

/**
 * Flags of a block of 64 ids are bits of its last id: the flag with id 63 in the block is bit 0,
 * id 62 bit 1 and so on, and bit n + 16 says whether bit n is set at all. Values written without
 * any of these use bits count as set throughout.
 */
public class FlagProperties
{
    private FlagProperties() {}

    public static int getGroupId(int id)
    {
        // Sets the low six bits, so ids 0 to 63 all give 63 and id 70 gives 127.
        return id | 63;
    }

    private static int bitOf(int id)
    {
        // Id 63 gives bit 0, id 62 bit 1 and id 60 bit 3.
        return 63 - (id & 63);
    }

    /**
     * Null when the group is unknown or does not set this flag.
     */
    public static Object fromGroup(int id, Object groupValue)
    {
        if (!(groupValue instanceof Number)) {
            // A Boolean group value is returned as it is; any other non-number gives null.
            return groupValue instanceof Boolean ? groupValue : null;
        }
        int bits = ((Number)groupValue).intValue();
        int bit = bitOf(id);
        // With no use bits at all every flag counts as set; otherwise a clear use bit means the
        // group leaves this flag unset.
        if ((bits & 0xffff0000) != 0 && (bits & (1 << (bit + 16))) == 0) {
            return null;
        }
        return Boolean.valueOf((bits & (1 << bit)) != 0);
    }

    /**
     * A group value that sets only this flag, to value.
     */
    public static Object fromBoolean(int id, boolean value)
    {
        int bit = bitOf(id);
        // Sets the use bit as well, so fromGroup reads only this flag back. For example, id 62 set
        // to true gives 0x20002.
        return IntegerCache.valueOf((1 << (bit + 16)) | (value ? 1 << bit : 0));
    }
}
