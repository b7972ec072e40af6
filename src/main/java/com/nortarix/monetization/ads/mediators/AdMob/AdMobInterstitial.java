/*
 * Loads and shows one AdMob interstitial whose ad unit comes from create. A load sends the SDK
 * request. On success, the load callback stores the ad, attaches the full-screen callback and sets
 * the loaded flag; on failure, it schedules a retry on a main-thread handler. Showing clears the
 * loaded flag and starts the next load at once, so mIsLoaded and mIsShowing change independently.
 * create must run before load, and AdsModule._activity must be set.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdMob interstitial for the main, exit and static placements. Reports to its listener as
 * AdMobRewardedInterstitial does, and retries a failed load with the same back-off.
 */
public class AdMobInterstitial implements InterstitialInterface {
    private static final String TAG = "AdMobAds";

    private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    private boolean mIsStatic = false;
    private String mAdUnitId;
    private InterstitialAd mInterstitialAd;
    private InterstitialListenerInterface mListenerInterface;
    private AdListener mAdListener;
    /**
     * Set only through setLoadTime; while it stays 0, the elapsed minutes are huge and isExpired
     * is true.
     */
    private long mLoadTimeStamp;
    private int mFailedAttempts;
    private final Handler mReloadHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks can cancel a pending retry before a new
     * one is posted.
     */
    private final Runnable mReloadTask = this::load;

    @Override
    public void create() {
        // Reads AdsModule._activity, so that must be set before create.
        mAdUnitId = AdsUnitProvider.getAdUnit(getActivity(), AdType.INTERSTITIAL);
    }

    @Override
    public void create(int adUnitResId) {
        mAdUnitId = getActivity().getString(adUnitResId);
    }

    @Override
    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    public boolean hasAdListener() {
        return mAdListener != null;
    }

    @Override
    public boolean isStatic() {
        return mIsStatic;
    }

    @Override
    public void setIsStatic(boolean isStatic) {
        mIsStatic = isStatic;
    }

    @Override
    public void setLoadTime(long loadTimeStamp) {
        mLoadTimeStamp = loadTimeStamp;
    }

    /**
     * A loaded ad is replaced only when it has expired and remote config consumes old ads.
     */
    @Override
    public void load() {
        // Example with the defaults: an ad loaded 56 minutes ago is expired against 55, so with
        // expiration active the load goes ahead and replaces it; with expiration off, the ad is
        // kept however old it is.
        if (isLoaded() && !(isExpired() && RemoteConfigManger.getInstance().isExpirationForInterstitialsActive())) {
            Logger.logmsg(TAG, "Interstitial is already loaded");
            return;
        }
        Logger.logmsg(TAG, "Loading interstitial. ad unit is [%s]", mAdUnitId);
        InterstitialAd.load(getActivity(), mAdUnitId, getAdRequest(), getLoadCallback());
    }

    /**
     * True once the load time is as old as the expiration remote config gives, in whole minutes.
     */
    @Override
    public boolean isExpired() {
        // Counts whole minutes by integer division, so 54 min 59 s counts as 54 and is not expired
        // against 55; the threshold is the rewarded-video minutes value.
        long minutes = (System.currentTimeMillis() - mLoadTimeStamp) / 60000L;
        return minutes >= RemoteConfigManger.getInstance().getExpirationTimeForRewardedVideosMinutes();
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded.get();
    }

    @Override
    public boolean isShowing() {
        return mIsShowing.get();
    }

    @Override
    public void setListener(InterstitialListenerInterface listener) {
        mListenerInterface = listener;
    }

    @Override
    public void show() {
        if (mInterstitialAd != null && isLoaded()) {
            // A call while an ad is on screen is ignored, and no callback is sent.
            if (!mIsShowing.get()) {
                Logger.logmsg(TAG, "Showing interstitial");
                // The SDK show runs on the UI thread; runOnUiThread runs it at once when the
                // caller is already on that thread.
                getActivity().runOnUiThread(() -> mInterstitialAd.show(getActivity()));
            }
        } else if (hasInterstitialInterface()) {
            Logger.logmsg(TAG, "Trying to show interstitial but it is not loaded or null");
            // With no ad to show, the listener gets callbackAndDismiss at once, so the caller's
            // flow continues as if an ad had closed.
            mListenerInterface.callbackAndDismiss();
        }
    }

    @Override
    public void destroy() {
        mInterstitialAd = null;
        mIsLoaded.set(false);
        // Cancels a pending retry so that a destroyed interstitial does not start loading again.
        mReloadHandler.removeCallbacks(mReloadTask);
    }

    @Override
    public boolean hasInterstitialInterface() {
        return mListenerInterface != null;
    }

    private AdRequest getAdRequest() {
        boolean npa = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean(AdsModule.KEY_NON_PERSONOLIZED_ADS, false);
        Bundle extras = new Bundle();
        // The extra is "1" when the stored KEY_NON_PERSONOLIZED_ADS flag is true, and "0"
        // otherwise, including when the flag was never stored.
        extras.putString("npa", npa ? "1" : "0");
        Logger.logmsg("new_gdpr consent", "AdRequest for interstitials use npa = [%s]", npa);
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    private InterstitialAdLoadCallback getLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // A success resets the back-off count and cancels any retry still pending.
                mFailedAttempts = 0;
                mReloadHandler.removeCallbacks(mReloadTask);
                mInterstitialAd = interstitialAd;
                // The callback is attached before the loaded flag is set, so a show that sees
                // isLoaded also gets listener reports.
                mInterstitialAd.setFullScreenContentCallback(getFullScreenContentCallback());
                mIsLoaded.set(true);
                if (hasInterstitialInterface()) {
                    mListenerInterface.msg("Interstitial Loaded");
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mIsLoaded.set(false);
                mInterstitialAd = null;
                if (hasInterstitialInterface()) {
                    mListenerInterface.onAdFailedToLoad(loadAdError.getMessage(), AdsModule.Mediators.AdMob);
                }
                Logger.logmsg(TAG, "Interstitial failed to load. Reason is [%s]", loadAdError.getMessage());
                mFailedAttempts++;
                // Removing first keeps at most one retry queued.
                mReloadHandler.removeCallbacks(mReloadTask);
                // The delay is max(attempts, 6) × DELAY_MILLIS_ON_LOAD_FAIL: failures 1 to 6 all
                // wait 6 units and the 8th waits 8, so the delay only grows after the sixth
                // failure.
                mReloadHandler.postDelayed(mReloadTask, Math.max(mFailedAttempts, 6) * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
            }
        };
    }

    private FullScreenContentCallback getFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (hasInterstitialInterface()) {
                    mListenerInterface.adClicked();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared before load() so the next ad preloads while this one is on screen.
                mIsLoaded.set(false);
                load();
                mIsShowing.set(true);
                if (hasInterstitialInterface()) {
                    mListenerInterface.adOpened();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Both close paths clear the showing flag and end in callbackAndDismiss, so the
                // listener sees the same ending whether the ad closed or never showed.
                mIsShowing.set(false);
                if (hasInterstitialInterface()) {
                    mListenerInterface.callbackAndDismiss();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mIsShowing.set(false);
                if (hasInterstitialInterface()) {
                    mListenerInterface.callbackAndDismiss();
                }
                Logger.logmsg(TAG, "Interstitial failed to show. Reason is [%s]", adError.getMessage());
            }
        };
    }

    private Activity getActivity() {
        // The shared static activity of AdsModule; every SDK call in this class depends on it.
        return AdsModule._activity;
    }
}
