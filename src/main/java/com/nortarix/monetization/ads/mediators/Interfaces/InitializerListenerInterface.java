package com.nortarix.monetization.ads.mediators.Interfaces;

/**
 * Told, per ad type, when a mediator has finished initializing.
 */
public interface InitializerListenerInterface {
    void interstitialInitialized(String mediatorName);

    void bannerInitialized(String mediatorName);

    void rewardedVideoInitialized(String mediatorName);
}
