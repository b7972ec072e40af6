/*
 * Keeps one static AdMobRewardedInterstitial. createVideoInterstitial builds it and wires its
 * listener; loadVideoInterstitial and hasValidInterstitial check that it exists first, while
 * showInterstitial assumes it does. When the ad closes, the listener sets the skipped flag and
 * makes the finish call in VideoAds, which ends the video flow.
 */
package com.nortarix.monetization.ads;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobRewardedInterstitial;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

/**
 * The rewarded interstitial shown instead of a rewarded video that has no fill. When it closes,
 * the video flow ends as VideoAds' does: skipped unless a reward was earned.
 */
public class InterstitialInsteadVideoManager {
    private static final String[] LOG_TAGS = new String[]{"rewarded_interstitial", "interForRv"};
    private static AdMobRewardedInterstitial sVideoInterstitial;

    public static String[] getLogTagsList() {
        return LOG_TAGS;
    }

    /**
     * Calling this again replaces the instance and its listener, and the previous ad can no longer
     * be reached from here.
     */
    public static void createVideoInterstitial() {
        sVideoInterstitial = new AdMobRewardedInterstitial();
        sVideoInterstitial.setListener(new InterstitialListenerInterface() {
            @Override
            public void adClicked() {
                Logger.logmsg(LOG_TAGS, "Rewarded interstitial clicked");
            }

            @Override
            public void adOpened() {
                Logger.logmsg(LOG_TAGS, "Rewarded interstitial opened instead of a video");
            }

            @Override
            public void callbackAndDismiss() {
                // Reads the amount when the ad closes: 0 marks the video skipped, while any
                // positive amount, such as 10, counts as watched.
                VideoAds.setIsSkipped(sVideoInterstitial.getRewardedAmount() <= 0);
                VideoAds.callBackVideoFinished();
            }

            @Override
            public void msg(String message) {
                Logger.logmsg(LOG_TAGS, message);
            }

            @Override
            public void onAdFailedToLoad(String msg, AdsModule.Mediators mediators) {
                Logger.logmsg(LOG_TAGS, "Rewarded interstitial of %s failed to load: %s", mediators, msg);
            }
        });
    }

    public static void loadVideoInterstitial() {
        if (sVideoInterstitial != null) {
            sVideoInterstitial.load();
        }
    }

    public static boolean hasValidInterstitial() {
        return sVideoInterstitial != null && sVideoInterstitial.canShowRewardedInterstitial();
    }

    /**
     * Expects createVideoInterstitial to have run; hasValidInterstitial is the null-safe check to
     * use first.
     */
    public static void showInterstitial() {
        sVideoInterstitial.show();
    }
}
