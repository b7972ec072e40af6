/*
 * Contract for setting up a mediator per ad type, reporting readiness through a listener and
 * boolean queries.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

public interface InitializerInterface {
    boolean interstitialInitialized();

    boolean rewardedVideoInitialized();

    boolean bannerInitialized();

    void initInterstitial();

    void initRewardedVideo();

    void initBanner();

    void setListener(InitializerListenerInterface listener);
}
