/*
 * Supplies the default value of each numbered shape property. getDefaultValue switches on the key
 * and returns a shared Integer, Double or Boolean, or a fresh array or Integer for a few keys. Any
 * other key that isFlagProperty marks as a flag gets Boolean.FALSE, and everything else gets null.
 * The colour defaults are plain or transform-flagged ints in the packed form that
 * ColorUtils.resolveRgb reads.
 */
package com.quaridor.office;

import com.quaridor.util.IntegerCache;

/**
 * This class provides default values for value objects in PropertySets.
 */
public class DefaultConstants {
    /**
     * ZERO, MINUS_ONE and the doubles below are shared by every case that returns them; the boxed
     * types are immutable, so sharing cannot carry changes between callers.
     */
    private static final Integer ZERO = IntegerCache.valueOf(0);
    private static final Integer MINUS_ONE = IntegerCache.valueOf(-1);
    /**
     * This is the same object as ZERO, and only key 389 returns it.
     */
    private static final Integer DEFAULT_INT = ZERO;
    /**
     * 255 * 65536 + 255 * 256 + 255 is 0xFFFFFF; neither the 0x08000000 bit nor the 0x10000000 bit
     * is set, so resolveRgb takes its plain-colour branch.
     */
    private static final Integer WHITE_RGB = IntegerCache.valueOf(255 * 65536 + 255 * 256 + 255);

    /**
     * These are created once; fixedToDouble, by contrast, builds a new Double on each call.
     */
    private static final Double ZERO_DOUBLE = new Double(0d);
    private static final Double ONE_DOUBLE = new Double(1d);
    private static final Double EIGHT_DOUBLE = new Double(8d);

    /**
     * The value type differs by key, so the caller must cast to suit, as ShapeProperties.getInt
     * does through Number while getBoolean compares with Boolean.TRUE.
     */
    public static Object getDefaultValue(int key) {
        switch (key) {
        case 4:
            return ZERO_DOUBLE;

        case 128:
            return ZERO;

        case 129:
            // Keys 129 and 131 share one default, and keys 130 and 132 share another.
            return IntegerCache.valueOf(91440);

        case 130:
            return IntegerCache.valueOf(45720);

        case 131:
            return IntegerCache.valueOf(91440);

        case 132:
            return IntegerCache.valueOf(45720);

        case 133:
            return IntegerCache.valueOf(0);

        case 134:
            return ZERO;

        case 135:
            return IntegerCache.valueOf(0);

        case 136:
            return IntegerCache.valueOf(0);

        case 137:
            return IntegerCache.valueOf(0);

        case 138:
            return ZERO;

        case 139:
            return IntegerCache.valueOf(0);

        case 187:
            return Boolean.TRUE;

        case 194:
            return IntegerCache.valueOf(1);

        case 195:
            // 0x240000 in 16.16 fixed point is 36.0.
            return fixedToDouble(0x240000);

        case 196:
            return ONE_DOUBLE;

        case 256:
            return ZERO_DOUBLE;

        case 257:
            return ZERO_DOUBLE;

        case 258:
            return ZERO_DOUBLE;

        case 259:
            return ZERO_DOUBLE;

        case 260:
            return ZERO;

        case 262:
            return IntegerCache.valueOf(0);

        case 263:
            return MINUS_ONE;

        case 264:
            return ONE_DOUBLE;

        case 265:
            return ZERO_DOUBLE;

        case 266:
            return ZERO_DOUBLE;

        case 267:
            return ZERO;

        case 268:
            // Read as a colour, 268435700 is 0x100000F4: the transform flag with zero amount, no
            // operation, no flags and index 0xF4. resolveRgb therefore returns the resolved colour
            // of property 385 unchanged.
            return IntegerCache.valueOf(268435700);

        case 269:
            return ZERO;

        case 270:
            return ZERO;

        case 271:
            return ZERO;

        case 273:
            return IntegerCache.valueOf(0);

        case 282:
            return MINUS_ONE;

        case 320:
            return ZERO;

        case 321:
            return ZERO;

        case 322:
            // Properties 322 and 323 are the ones PresetTable formulas name width and height; both
            // default to 21600.
            return IntegerCache.valueOf(21600);

        case 323:
            return IntegerCache.valueOf(21600);

        case 324:
            return IntegerCache.valueOf(1);

        // Keys 327 to 336 are the slots PresetTable fills from a preset's adj list; each defaults
        // to zero here.
        case 327:
            return ZERO;

        case 328:
            return ZERO;

        case 329:
            return ZERO;

        case 330:
            return ZERO;

        case 331:
            return ZERO;

        case 332:
            return ZERO;

        case 333:
            return ZERO;

        case 334:
            return ZERO;

        case 335:
            return ZERO;

        case 336:
            return ZERO;

        case 337:
            // A new array is built on every call, so a caller that writes into it does not change
            // later defaults.
            return new int[] {10800, 0, 0, 10800, 10800, 21600, 21600, 10800};

        case 339:
            return ZERO;

        case 340:
            return ZERO;

        case 378:
            return Boolean.TRUE;

        case 379:
            return Boolean.TRUE;

        case 380:
            return Boolean.TRUE;

        case 383:
            return Boolean.TRUE;

        case 384:
            return IntegerCache.valueOf(0);

        case 385:
            // 385, 387, 448, 450 and 513 are all the property ids that ColorUtils.mapSchemeIndex
            // can return, and each of them has an Integer default here.
            return WHITE_RGB;

        case 386:
            return ONE_DOUBLE;

        case 387:
            return WHITE_RGB;

        case 388:
            return ONE_DOUBLE;

        case 389:
            return DEFAULT_INT;

        case 390:
            return ZERO;

        case 392:
            return IntegerCache.valueOf(0);

        case 393:
            return ZERO;

        case 394:
            return ZERO;

        case 395:
            return ZERO_DOUBLE;

        case 396:
            return ZERO;

        case 397:
            return ZERO_DOUBLE;

        case 398:
            return ZERO_DOUBLE;

        case 399:
            return ZERO_DOUBLE;

        case 400:
            return ZERO_DOUBLE;

        case 401:
            return ZERO;

        case 402:
            return ZERO;

        case 403:
            return ZERO;

        case 404:
            return ZERO;

        case 405:
            return IntegerCache.valueOf(0);

        case 406:
            return ZERO;

        case 408:
            return ZERO;

        case 409:
            return ZERO;

        case 410:
            return ZERO;

        case 411:
            return ZERO;

        case 412:
            return IntegerCache.valueOf(0x40000003);

        case 443:
            return Boolean.TRUE;

        case 444:
            return Boolean.TRUE;

        case 445:
            return Boolean.TRUE;

        case 448:
            return ZERO;

        case 449:
            return ONE_DOUBLE;

        case 450:
            return WHITE_RGB;

        case 451:
            return ZERO;

        case 452:
            return IntegerCache.valueOf(0);

        case 453:
            return ZERO;

        case 455:
            return IntegerCache.valueOf(0);

        case 456:
            return ZERO;

        case 457:
            return ZERO;

        case 458:
            return IntegerCache.valueOf(0);

        case 459:
            return IntegerCache.valueOf(9525);

        case 460:
            // 0x80000 in 16.16 fixed point is 8.0.
            return fixedToDouble(0x80000);

        case 461:
            return IntegerCache.valueOf(0);

        case 462:
            return IntegerCache.valueOf(0);

        case 464:
            return IntegerCache.valueOf(0);

        case 465:
            return IntegerCache.valueOf(0);

        case 466:
            return IntegerCache.valueOf(1);

        case 467:
            return IntegerCache.valueOf(1);

        case 468:
            return IntegerCache.valueOf(1);

        case 469:
            return IntegerCache.valueOf(1);

        case 470:
            return IntegerCache.valueOf(2);

        case 471:
            return IntegerCache.valueOf(2);

        case 508:
            return Boolean.TRUE;

        case 509:
            return Boolean.TRUE;

        case 510:
            return Boolean.TRUE;

        case 512:
            return IntegerCache.valueOf(0);

        case 513:
            // 128 per channel gives 0x808080, and 514 below gives 0xCBCBCB; like WHITE_RGB,
            // neither carries a scheme or transform flag.
            return IntegerCache.valueOf(128 * 65536 + 128 * 256 + 128);

        case 514:
            return IntegerCache.valueOf(203 * 65536 + 203 * 256 + 203);

        case 515:
            return ZERO;

        case 516:
            return ONE_DOUBLE;

        case 517:
            return IntegerCache.valueOf(25400);

        case 518:
            return IntegerCache.valueOf(25400);

        case 519:
            return ZERO;

        case 520:
            return ZERO;

        case 521:
            return ONE_DOUBLE;

        case 522:
            return ZERO_DOUBLE;

        case 523:
            return ZERO_DOUBLE;

        case 524:
            return ONE_DOUBLE;

        case 525:
            return ZERO;

        case 526:
            return ZERO;

        case 527:
            // new Integer gives a distinct object on each call, so comparing this default by
            // identity with another 0x100 fails; compare with equals.
            return new Integer(0x100);

        case 528:
            return ZERO_DOUBLE;

        case 529:
            return ZERO_DOUBLE;

        case 576:
            return IntegerCache.valueOf(1);

        case 577:
            return ZERO;

        case 578:
            return ZERO;

        case 579:
            return ONE_DOUBLE;

        case 580:
            return ZERO_DOUBLE;

        case 581:
            return ZERO_DOUBLE;

        case 582:
            return ONE_DOUBLE;

        case 583:
            return ZERO;

        case 584:
            return ZERO;

        case 585:
            return new Integer(0x100);

        case 586:
            // 0x8000 is 0.5 in 16.16 fixed point, here and for keys 587 and 718.
            return fixedToDouble(0x8000);

        case 587:
            return fixedToDouble(0x8000);

        case 640:
            return ZERO_DOUBLE;

        case 641:
            return ONE_DOUBLE;

        case 642:
            return IntegerCache.valueOf(5);

        case 643:
            return IntegerCache.valueOf(12700);

        case 644:
            return ZERO;

        case 645:
            return IntegerCache.valueOf(457200);

        case 646:
            return ZERO;

        case 647:
            // 268435703 is 0x100000F7. With index 0xF7, mapSchemeIndex reads property 443, which
            // defaults to TRUE, and picks property 385, so by default this resolves like key 268.
            return IntegerCache.valueOf(268435703);

        case 648:
            return ZERO;

        case 703:
            return Boolean.TRUE;

        case 704:
            return ZERO_DOUBLE;

        case 705:
            return ZERO_DOUBLE;

        case 706:
            return IntegerCache.valueOf(100);

        case 707:
            return ZERO;

        case 708:
            return ZERO;

        case 709:
            return ZERO_DOUBLE;

        case 710:
            return ZERO_DOUBLE;

        case 711:
            return ZERO_DOUBLE;

        case 712:
            return ZERO;

        case 713:
            return IntegerCache.valueOf(0);

        case 714:
            return IntegerCache.valueOf(30000);

        case 715:
            return IntegerCache.valueOf(1250000);

        case 716:
            return IntegerCache.valueOf(-1250000);

        case 717:
            return IntegerCache.valueOf(9000000);

        case 718:
            return fixedToDouble(0x8000);

        case 719:
            // -0x8000 gives -0.5, and -0x870000 below gives -135.0.
            return fixedToDouble(-0x8000);

        case 720:
            return fixedToDouble(-0x870000);

        case 721:
            return IntegerCache.valueOf(50);

        case 722:
            // 20000 is decimal here and gives about 0.305; the 38000 of keys 726 and 730 gives
            // about 0.580.
            return fixedToDouble(20000);

        case 723:
            return IntegerCache.valueOf(50000);

        case 724:
            return ZERO;

        case 725:
            return IntegerCache.valueOf(10000);

        case 726:
            return fixedToDouble(38000);

        case 727:
            return IntegerCache.valueOf(-50000);

        case 728:
            return ZERO;

        case 729:
            return IntegerCache.valueOf(10000);

        case 730:
            return fixedToDouble(38000);

        case 763:
            return Boolean.TRUE;

        case 765:
            return Boolean.TRUE;

        case 766:
            return Boolean.TRUE;

        case 769:
            return ZERO;

        case 771:
            return IntegerCache.valueOf(0x3);

        case 772:
            return IntegerCache.valueOf(1);

        case 773:
            return IntegerCache.valueOf(1);

        case 774:
            return IntegerCache.valueOf(1);

        case 832:
            return IntegerCache.valueOf(3);

        case 833:
            return IntegerCache.valueOf(76200);

        case 834:
            return IntegerCache.valueOf(0);

        case 835:
            return IntegerCache.valueOf(836);

        case 836:
            return IntegerCache.valueOf(9);

        case 837:
            return ZERO;

        case 891:
            return Boolean.TRUE;

        case 901:
            return ZERO;

        case 903:
            return ZERO;

        case 904:
            return ZERO;

        case 927:
            return ZERO;

        case 959:
            return Boolean.TRUE;
        }

        // Unlisted flag keys read as FALSE. Every explicit case on a flag key returns Boolean.TRUE
        // and every other explicit case returns a non-Boolean, so the two key ranges never mix
        // types.
        return (isFlagProperty(key) ? Boolean.FALSE : null);
    }

    /**
     * Returns true for keys in the last 16 positions of each block of 64
     * property ids; these hold boolean flags.
     */
    public static boolean isFlagProperty(int key) {
        // For example 191 % 64 is 63, a flag, and 448 % 64 is 0, not a flag. A negative key gives
        // a remainder of zero or less, so it is never a flag.
        return ((key % 0x40) >= 0x30);
    }

    // Converts a 16.16 fixed-point value.
    private static Double fixedToDouble(int value) {
        // The value is divided by 65536 in double precision, so 20000 gives exactly 0.30517578125.
        return new Double(value / 65536d);
    }
}
