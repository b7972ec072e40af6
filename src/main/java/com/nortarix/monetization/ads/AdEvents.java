package com.nortarix.monetization.ads;

/**
 * Ad events reported to Firebase, each under its event name.
 */
public enum AdEvents {
    INTERSTITIAL_TAP("interstitial_tap"),
    BANNER_TAP("banner_tap");

    private final String mAdEventName;

    AdEvents(String adEventName) {
        mAdEventName = adEventName;
    }

    public String getAdEventName() {
        return mAdEventName;
    }
}
