package com.nortarix.monetization.nativeads;

/**
 * Player state held by the native game.
 */
public class NativeCodeBridge {
    public static native int getCurrentLevel();

    public static native int getMaxLevel();

    public static native int getCoinsBalance();
}
