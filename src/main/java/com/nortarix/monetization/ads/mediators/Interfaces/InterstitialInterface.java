/*
 * Contract for one interstitial: create it with a default or a resource ad unit, load, show and
 * destroy it, and track its load time for expiry, a static flag and an optional listener.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import com.google.android.gms.ads.AdListener;

public interface InterstitialInterface {
    void create();

    /**
     * Creates the interstitial with the ad unit of the given string resource.
     */
    void create(int adUnitResId);

    void setAdListener(AdListener listener);

    boolean hasAdListener();

    boolean isStatic();

    void setIsStatic(boolean isStatic);

    void setLoadTime(long loadTimeStamp);

    void load();

    boolean isExpired();

    boolean isLoaded();

    boolean isShowing();

    void setListener(InterstitialListenerInterface listener);

    void show();

    void destroy();

    boolean hasInterstitialInterface();
}
