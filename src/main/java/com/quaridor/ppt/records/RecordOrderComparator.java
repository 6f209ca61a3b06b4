package com.quaridor.ppt.records;

import com.quaridor.ppt.Record;

import java.util.Comparator;

/**
 * Orders the children of a container of the given type the way they are stored: by record type,
 * in the order listed for the container, then by instance among records of one type. Types not
 * listed go last. Records that share a place keep their order.
 */
public class RecordOrderComparator implements Comparator {
    private int[] order;

    public RecordOrderComparator(int containerType) {
        order = orderOf(containerType);
    }

    private static int[] orderOf(int containerType) {
        switch (containerType) {
        case 61444:
            return new int[] { 61449, 61450, 61451, 61730, 61455, 61456, 61457, 61453 };
        case 61453:
            return new int[] { 3999, 3998, 4000, 4008, 4001, 4006, 4010, 4082, 4063, 4056,
                               4087, 4088, 4089, 4090 };
        case 4057:
            return new int[] { 4058, 4026 };
        default:
            // Unknown container types get an empty order, so all children rank equal and keep
            // their order under a stable sort.
            return new int[0];
        }
    }

    /**
     * An interactive info and its text range share a place, as do the fields.
     */
    private int rankOf(int type) {
        for (int i = 0; i < order.length; i++) {
            if (order[i] == type) {
                switch (type) {
                case 4063:
                    // Ranks 4063 with 4082, so the atom keeps its place right after its container.
                    return rankOf(4082);
                case 4087:
                case 4088:
                case 4089:
                case 4090:
                    return rankOf(4056);
                default:
                    return i;
                }
            }
        }
        // Unlisted types rank after every listed one.
        return order.length;
    }

    public int compare(Object a, Object b) {
        Record ra = (Record)a;
        Record rb = (Record)b;
        // Ranks are small and never negative, so the subtraction cannot overflow.
        int result = rankOf(ra.getType()) - rankOf(rb.getType());
        // Instance breaks ties only within one type; different types that share a rank compare
        // equal.
        if (result == 0 && ra.getType() == rb.getType()) {
            result = ra.getInstance() - rb.getInstance();
        }
        return result;
    }
}
