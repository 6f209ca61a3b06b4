/*
 * Maps ints to Integer objects, handing out one shared preallocated instance for each value from
 * -32 through 32 and a fresh Integer for anything else, so boxing small values, as IntList does,
 * allocates nothing. Callers comparing results with == get true only inside that range; outside it
 * two calls with the same value return distinct objects that are still equal by equals.
 */
package com.quaridor.util;

public class IntegerCache {
    /**
     * Lowest cached value; the constants run without gaps up to 32, and each is created once when
     * the class initializes.
     */
    private static final Integer MINUS_32 = new Integer(-32);
    private static final Integer MINUS_31 = new Integer(-31);
    private static final Integer MINUS_30 = new Integer(-30);
    private static final Integer MINUS_29 = new Integer(-29);
    private static final Integer MINUS_28 = new Integer(-28);
    private static final Integer MINUS_27 = new Integer(-27);
    private static final Integer MINUS_26 = new Integer(-26);
    private static final Integer MINUS_25 = new Integer(-25);
    private static final Integer MINUS_24 = new Integer(-24);
    private static final Integer MINUS_23 = new Integer(-23);
    private static final Integer MINUS_22 = new Integer(-22);
    private static final Integer MINUS_21 = new Integer(-21);
    private static final Integer MINUS_20 = new Integer(-20);
    private static final Integer MINUS_19 = new Integer(-19);
    private static final Integer MINUS_18 = new Integer(-18);
    private static final Integer MINUS_17 = new Integer(-17);
    private static final Integer MINUS_16 = new Integer(-16);
    private static final Integer MINUS_15 = new Integer(-15);
    private static final Integer MINUS_14 = new Integer(-14);
    private static final Integer MINUS_13 = new Integer(-13);
    private static final Integer MINUS_12 = new Integer(-12);
    private static final Integer MINUS_11 = new Integer(-11);
    private static final Integer MINUS_10 = new Integer(-10);
    private static final Integer MINUS_9 = new Integer(-9);
    private static final Integer MINUS_8 = new Integer(-8);
    private static final Integer MINUS_7 = new Integer(-7);
    private static final Integer MINUS_6 = new Integer(-6);
    private static final Integer MINUS_5 = new Integer(-5);
    private static final Integer MINUS_4 = new Integer(-4);
    private static final Integer MINUS_3 = new Integer(-3);
    private static final Integer MINUS_2 = new Integer(-2);
    private static final Integer MINUS_1 = new Integer(-1);
    /**
     * Zero sits midway, giving 32 negatives, zero and 32 positives, 65 shared instances in all.
     */
    private static final Integer ZERO = new Integer(0);
    /**
     * Positive constants start here; each name gives the sign and magnitude of the value it holds.
     */
    private static final Integer PLUS_1 = new Integer(1);
    private static final Integer PLUS_2 = new Integer(2);
    private static final Integer PLUS_3 = new Integer(3);
    private static final Integer PLUS_4 = new Integer(4);
    private static final Integer PLUS_5 = new Integer(5);
    private static final Integer PLUS_6 = new Integer(6);
    private static final Integer PLUS_7 = new Integer(7);
    private static final Integer PLUS_8 = new Integer(8);
    private static final Integer PLUS_9 = new Integer(9);
    private static final Integer PLUS_10 = new Integer(10);
    private static final Integer PLUS_11 = new Integer(11);
    private static final Integer PLUS_12 = new Integer(12);
    private static final Integer PLUS_13 = new Integer(13);
    private static final Integer PLUS_14 = new Integer(14);
    private static final Integer PLUS_15 = new Integer(15);
    private static final Integer PLUS_16 = new Integer(16);
    private static final Integer PLUS_17 = new Integer(17);
    private static final Integer PLUS_18 = new Integer(18);
    private static final Integer PLUS_19 = new Integer(19);
    private static final Integer PLUS_20 = new Integer(20);
    private static final Integer PLUS_21 = new Integer(21);
    private static final Integer PLUS_22 = new Integer(22);
    private static final Integer PLUS_23 = new Integer(23);
    private static final Integer PLUS_24 = new Integer(24);
    private static final Integer PLUS_25 = new Integer(25);
    private static final Integer PLUS_26 = new Integer(26);
    private static final Integer PLUS_27 = new Integer(27);
    private static final Integer PLUS_28 = new Integer(28);
    private static final Integer PLUS_29 = new Integer(29);
    private static final Integer PLUS_30 = new Integer(30);
    private static final Integer PLUS_31 = new Integer(31);
    /**
     * Highest cached value; widening the range needs a new constant here and a matching case in
     * valueOf.
     */
    private static final Integer PLUS_32 = new Integer(32);

    /**
     * Private, so no instance can be created; valueOf is static.
     */
    private IntegerCache() {
    }

    /**
     * Returns the constant for the argument when it lies in -32..32, so valueOf(5) called twice
     * yields the very same object; any other argument, such as 33 or -33, gets a newly allocated
     * Integer on each call.
     */
    public static Integer valueOf(int i) {
        // Every case returns directly, so there is no fall-through between the 65 labels.
        switch (i) {
            // Cases are listed in ascending order, each returning the constant named for its own
            // value.
            case -32:
                return MINUS_32;
            case -31:
                return MINUS_31;
            case -30:
                return MINUS_30;
            case -29:
                return MINUS_29;
            case -28:
                return MINUS_28;
            case -27:
                return MINUS_27;
            case -26:
                return MINUS_26;
            case -25:
                return MINUS_25;
            case -24:
                return MINUS_24;
            case -23:
                return MINUS_23;
            case -22:
                return MINUS_22;
            case -21:
                return MINUS_21;
            case -20:
                return MINUS_20;
            case -19:
                return MINUS_19;
            case -18:
                return MINUS_18;
            case -17:
                return MINUS_17;
            case -16:
                return MINUS_16;
            case -15:
                return MINUS_15;
            case -14:
                return MINUS_14;
            case -13:
                return MINUS_13;
            case -12:
                return MINUS_12;
            case -11:
                return MINUS_11;
            case -10:
                return MINUS_10;
            case -9:
                return MINUS_9;
            case -8:
                return MINUS_8;
            case -7:
                return MINUS_7;
            case -6:
                return MINUS_6;
            case -5:
                return MINUS_5;
            case -4:
                return MINUS_4;
            case -3:
                return MINUS_3;
            case -2:
                return MINUS_2;
            case -1:
                return MINUS_1;
            case 0:
                return ZERO;
            case 1:
                return PLUS_1;
            case 2:
                return PLUS_2;
            case 3:
                return PLUS_3;
            case 4:
                return PLUS_4;
            case 5:
                return PLUS_5;
            case 6:
                return PLUS_6;
            case 7:
                return PLUS_7;
            case 8:
                return PLUS_8;
            case 9:
                return PLUS_9;
            case 10:
                return PLUS_10;
            case 11:
                return PLUS_11;
            case 12:
                return PLUS_12;
            case 13:
                return PLUS_13;
            case 14:
                return PLUS_14;
            case 15:
                return PLUS_15;
            case 16:
                return PLUS_16;
            case 17:
                return PLUS_17;
            case 18:
                return PLUS_18;
            case 19:
                return PLUS_19;
            case 20:
                return PLUS_20;
            case 21:
                return PLUS_21;
            case 22:
                return PLUS_22;
            case 23:
                return PLUS_23;
            case 24:
                return PLUS_24;
            case 25:
                return PLUS_25;
            case 26:
                return PLUS_26;
            case 27:
                return PLUS_27;
            case 28:
                return PLUS_28;
            case 29:
                return PLUS_29;
            case 30:
                return PLUS_30;
            case 31:
                return PLUS_31;
            case 32:
                return PLUS_32;
            // Values outside the table are boxed fresh; new Integer always creates a new object,
            // so these results never share identity with one another.
            default:
                return new Integer(i);
        }
    }
}
