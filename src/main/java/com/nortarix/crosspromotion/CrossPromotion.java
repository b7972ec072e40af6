package com.nortarix.crosspromotion;

/**
 * Cross-promotion state shared with the native game.
 */
public class CrossPromotion {
    /**
     * True while the cross-promotion screen is open; interstitials are refused meanwhile.
     */
    public static boolean isCPOpened = false;

    /**
     * Tells the native game that a native screen is opening over it.
     */
    public static native void nativeOpened();
}
