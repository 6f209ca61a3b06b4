package com.quaridor.ppt.records;

/**
 * One flag of a flag group: the mask bit that says it is present, its bit in the group's value,
 * and the property id it is stored under.
 */
class FlagDef {
    final int mask;
    final int value;
    final int id;

    /**
     * Uses the mask as the value bit, for flags whose value bit matches their mask.
     */
    public FlagDef(int mask, int id) {
        this(mask, mask, id);
    }

    public FlagDef(int mask, int value, int id) {
        this.mask = mask;
        this.value = value;
        this.id = id;
    }
}
