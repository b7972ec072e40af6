/*
 * Fallback values that RemoteConfigManger passes to its readers, grouped under Ads; most constants
 * back exactly one reader each, and the long values carry their unit in the name.
 */
package com.nortarix.global_module.remoteconfig;

/**
 * In-app defaults of the remote-config flags, used while no value is stored for a key.
 */
public class RemoteConfigDefaultValues {
    public static class Ads {
        public static final boolean USE_NATIVE_ADS = false;
        public static final boolean SHOW_PRE_INTERSTITIAL_LAYER = false;
        public static final boolean FAKE_NO_FILL_FOR_RV = false;
        public static final boolean EXPIRATION_FOR_RV_ACTIVE = true;
        /**
         * In minutes; AdMobInterstitial.isExpired also reads it through the manager, so an ad
         * loaded 55 or more whole minutes ago counts as expired.
         */
        public static final long EXPIRATION_TIME_FOR_RV_MINUTES = 55;
        public static final boolean EXPIRATION_FOR_INTERSTITIALS_ACTIVE = true;
        public static final boolean INACTIVE_INTERSTITIAL_ENABLED = true;
        /**
         * In seconds, unlike the minute value above.
         */
        public static final long INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS = 30;
        public static final boolean INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL = true;
        public static final boolean ANY_ADS_ON_ANY_SPECIAL_LOCATION = true;
        public static final boolean ANY_BANNER_ON_ANY_SPECIAL_LOCATION = true;
        public static final boolean INTERSTITIAL_ON_START_ACTIVE = true;
        public static final boolean APP_OPEN_ACTIVE = true;
        public static final boolean INTERSTITIAL_ON_EXIT = true;
        public static final boolean USE_ADAPTIVE_BANNERS = true;
    }
}
