/*
 * Starts mediator initialization, collects the ready report for each ad type, and tells AdsModule
 * once when banner, interstitial and rewarded video have all reported. It also builds ad objects
 * for a requested mediator. The three static mediator fields are shared by every instance and
 * every caller, and setMediatorPriority resets them to AdMob. startInitialization must run first,
 * because the ready reports arrive only through this object's listener methods.
 */
package com.nortarix.monetization.ads.mediators;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInitializer;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerListenerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;

import java.util.EnumSet;
import java.util.Set;

/**
 * Initializes the mediators and hands out the ad objects of the chosen one. AdsModule starts
 * its ads once a mediator has reported banner, interstitial and rewarded video initialized.
 */
public class MediationSelector implements InitializerListenerInterface {
    private static final String TAG = "nortarix_mediation";

    /**
     * Static, so every selector and caller sees one choice per ad type; AdMob holds both before
     * and after setMediatorPriority runs.
     */
    public static AdsModule.Mediators BannerMediator = AdsModule.Mediators.AdMob;
    public static AdsModule.Mediators InterstitialMediator = AdsModule.Mediators.AdMob;
    public static AdsModule.Mediators RewardedVideoMediator = AdsModule.Mediators.AdMob;

    private final AdsModule mAdsModule;
    /**
     * The ad types that have reported ready; because it is a set, a type reported twice counts
     * once.
     */
    private final Set<AdsModule.InitializerAdType> mInitializedTypes = EnumSet.noneOf(AdsModule.InitializerAdType.class);

    public MediationSelector(AdsModule adsModule) {
        mAdsModule = adsModule;
    }

    public void startInitialization() {
        Logger.logmsg(TAG, "Starting mediators initialization");
        // The initializer is not kept here; its results reach this object only through the three
        // listener methods below.
        new AdMobInitializer().setListener(this);
    }

    @Override
    public void interstitialInitialized(String mediatorName) {
        onInitialized(AdsModule.InitializerAdType.Interstitial, mediatorName);
    }

    @Override
    public void bannerInitialized(String mediatorName) {
        onInitialized(AdsModule.InitializerAdType.Banner, mediatorName);
    }

    @Override
    public void rewardedVideoInitialized(String mediatorName) {
        onInitialized(AdsModule.InitializerAdType.RewardedVideo, mediatorName);
    }

    private void onInitialized(AdsModule.InitializerAdType type, String mediatorName) {
        Logger.logmsg(TAG, "%s initialized %s", mediatorName, type.name());
        // add returns false for a type already present, so only a new report can reach the size
        // check. Example: reports of banner, banner, interstitial and rewarded video give sizes 1,
        // 1, 2 and 3. initializeAds then runs once, on the rewarded video report, with that
        // report's mediator name, and no later report meets the condition again.
        if (mInitializedTypes.add(type) && mInitializedTypes.size() == 3) {
            mAdsModule.initializeAds(mediatorName);
        }
    }

    /**
     * AdMob is the only mediator, so it comes first for every ad type.
     */
    public void setMediatorPriority() {
        BannerMediator = AdsModule.Mediators.AdMob;
        InterstitialMediator = AdsModule.Mediators.AdMob;
        RewardedVideoMediator = AdsModule.Mediators.AdMob;
        Logger.logmsg(TAG, "Mediator priority: banner %s, interstitial %s, rewarded video %s",
                BannerMediator, InterstitialMediator, RewardedVideoMediator);
    }

    public BannerInterface getBanner(AdsModule.Mediators mediator) {
        // Each call builds a new AdMob object; any other mediator value gives null, so callers
        // must check the result.
        return mediator == AdsModule.Mediators.AdMob ? new AdMobBanner() : null;
    }

    public InterstitialInterface getInterstitial(AdsModule.Mediators mediator) {
        return mediator == AdsModule.Mediators.AdMob ? new AdMobInterstitial() : null;
    }

    public RewardedVideoInterface getRewardedVideo(AdsModule.Mediators mediator) {
        return mediator == AdsModule.Mediators.AdMob ? new AdMob_RewardedVideo() : null;
    }

    /**
     * AdMob reads the stored npa choice on each ad request, so a new choice needs no call here.
     */
    public void handleGDPR() {
        Logger.logmsg("_GDPR_", "AdMob applies the npa choice from the next ad request on");
    }
}
