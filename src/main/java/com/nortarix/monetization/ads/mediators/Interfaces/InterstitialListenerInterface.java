/*
 * Callbacks of an interstitial; AdMobInterstitial calls callbackAndDismiss on close, on a failed
 * show, or on a show with nothing loaded.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import com.nortarix.monetization.ads.AdsModule;

public interface InterstitialListenerInterface {
    void adClicked();

    void adOpened();

    void callbackAndDismiss();

    void msg(String message);

    void onAdFailedToLoad(String msg, AdsModule.Mediators mediators);
}
