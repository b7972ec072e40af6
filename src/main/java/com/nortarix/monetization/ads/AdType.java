/*
 * Gives each ad format two fixed string labels, read through its two getters: one for Firebase
 * events and one for paid events. The four native and unknown formats carry "ERROR" as their
 * paid-event label.
 */
package com.nortarix.monetization.ads;

public enum AdType {
    BANNER("banner","Banner"),
    INTERSTITIAL("interstitial","Inter"),
    VIDEO("Video","RV"),
    NATIVE_BANNER("Native banner","ERROR"),
    NATIVE_INTER("Native Interstitial","ERROR"),
    NATIVE_SESSION_START("Native Session Start","ERROR"),
    UNKNKOWN("unknown","ERROR");

    private final String mPlaceMentNameForFireBaseEvents;
    private final String mPlaceMentNameForPaidEvents;

    /**
     * Argument order sets the labels: first the Firebase one, then the paid one.
     */
    AdType(String placeMentNameForFireBaseEvents, String placeMentNameForPaidEvents) {
        mPlaceMentNameForFireBaseEvents = placeMentNameForFireBaseEvents;
        mPlaceMentNameForPaidEvents = placeMentNameForPaidEvents;
    }
    public String getPlaceMentNameForFireBaseEvents() {
        return mPlaceMentNameForFireBaseEvents;
    }

    public String getPlaceMentNameForPaidEvents() {
        return mPlaceMentNameForPaidEvents;
    }

}
