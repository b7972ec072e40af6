/*
 * Reports AdMob as ready for interstitial, banner and rewarded video as soon as a listener is set.
 * The constructor only marks the object initialized. The per-type query methods return fixed false
 * or an unset flag, and the init methods do nothing, so readiness reaches callers only through
 * setListener.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.util.Log;

import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerListenerInterface;

public class AdMobInitializer implements InitializerInterface {
    private boolean rewardedVideoInitiallized = false;
    private boolean isInitialized = false;
    private InitializerListenerInterface mInitializationListener;

    public AdMobInitializer() {
        Reskinner_Flurry();
        Reskinner_AOL();
        Reskinner_MoPub();
        Reskinner_Smaato();
        isInitialized = true;
    }

    private void Reskinner_MoPub() {

    }

    private void Reskinner_Flurry() {

    }

    private void Reskinner_AOL() {

    }

    private void Reskinner_Smaato() {

    }

    /**
     * Writes to the fixed "Tavrin" tag in the form "pre : AdMob Init : message".
     */
    private void trackingLog(String pre, String message) {
        Log.i("Tavrin", pre + " : AdMob Init : " + message);
    }


    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean interstitialInitialized() {
        return false;
    }

    @Override
    public boolean rewardedVideoInitialized() {
        return rewardedVideoInitiallized;
    }

    @Override
    public boolean bannerInitialized() {
        return false;
    }

    @Override
    public void initInterstitial() {

    }

    @Override
    public void initRewardedVideo() {

    }

    @Override
    public void initBanner() {

    }


    /**
     * The listener must be non-null. It is stored and then notified immediately, once for each ad
     * type, with the AdMob mediator name.
     */
    @Override
    public void setListener(InitializerListenerInterface mInitializationListener) {
        this.mInitializationListener = mInitializationListener;

        // mark AdMob as initialized for every ad type
        mInitializationListener.interstitialInitialized(AdsModule.Mediators.AdMob.name());
        mInitializationListener.bannerInitialized(AdsModule.Mediators.AdMob.name());
        mInitializationListener.rewardedVideoInitialized(AdsModule.Mediators.AdMob.name());
    }

}
