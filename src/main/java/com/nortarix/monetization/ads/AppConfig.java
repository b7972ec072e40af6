package com.nortarix.monetization.ads;

public class AppConfig {
    /**
     * Set from remote config when the AdsModule is built.
     */
    public static boolean ENABLE_NATIVE_ADS = false;
}
