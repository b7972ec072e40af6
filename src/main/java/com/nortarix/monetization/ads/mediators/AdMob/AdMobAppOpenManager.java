/*
 * Shows AdMob app-open ads for one activity by listening to lifecycle callbacks registered on its
 * application. onActivityStopped marks the activity as backgrounded. The next onActivityStarted
 * for it clears that mark and calls showAdIfAvailable, which fetches when no fresh ad is held, or
 * else shows the held ad with a full-screen callback. Dismissal or a failure to show ends in
 * onAdFinished, which drops the ad and fetches the next one. The loading, showing and background
 * flags are plain fields shared across these callbacks. The first fetch comes either from an
 * outside fetchAd call or from the first return from the background.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.FireBaseAnalytics;

/**
 * App-open ad: fetched ahead, shown when the game comes back to the foreground, then the next
 * one is fetched. An ad is kept for four hours at most.
 */
public class AdMobAppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "nortarix_app_open_ad";
    /**
     * 4 h × 60 × 60 × 1000 = 14,400,000 ms; isAdAvailable treats an older ad as absent.
     */
    private static final long AD_VALIDITY_MILLIS = 4 * 60 * 60 * 1000L;

    private final Activity mActivity;
    private AppOpenAd mAppOpenAd;
    private long mLoadTime;
    private boolean mIsLoading;
    private boolean mIsShowing;
    private boolean mWentToBackground;

    public AdMobAppOpenManager(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        // Guards against parallel loads and against replacing a fresh ad.
        if (mIsLoading || isAdAvailable()) {
            return;
        }
        mIsLoading = true;
        String adUnitId = mActivity.getString(R.string.admob_app_open_ad_unit_id);
        Logger.logmsg(TAG, "Fetching app open ad with unit id [%s]", adUnitId);
        AppOpenAd.load(mActivity, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                mIsLoading = false;
                mAppOpenAd = appOpenAd;
                mLoadTime = System.currentTimeMillis();
                Logger.logmsg(TAG, "App open ad loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Only the flag is reset and no retry is scheduled, so the next fetch comes with
                // the next return to the foreground or a later fetchAd call.
                mIsLoading = false;
                Logger.logmsg(TAG, "App open ad failed to load: %s", loadAdError.getMessage());
            }
        });
    }

    public boolean isAdAvailable() {
        return mAppOpenAd != null && System.currentTimeMillis() - mLoadTime < AD_VALIDITY_MILLIS;
    }

    private void showAdIfAvailable() {
        // Premium users never see the ad, and a second start while one is on screen does nothing.
        if (mIsShowing || AdsModule.sIsPremium) {
            return;
        }
        if (!isAdAvailable()) {
            // Without a fresh ad, this return to the foreground shows nothing, and the fetch
            // prepares an ad for the next one.
            fetchAd();
            return;
        }
        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                mIsShowing = true;
            }

            @Override
            public void onAdClicked() {
                FireBaseAnalytics.reportAppOpenTap(mActivity);
                AdsModule.sBridge.reportEventAdOpenTap();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onAdFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.logmsg(TAG, "App open ad failed to show: %s", adError.getMessage());
                onAdFinished();
            }
        });
        Logger.logmsg(TAG, "Showing app open ad");
        mAppOpenAd.show(mActivity);
    }

    private void onAdFinished() {
        // Cleared before fetchAd; otherwise isAdAvailable would still be true for the used ad and
        // the fetch would return early.
        mAppOpenAd = null;
        mIsShowing = false;
        fetchAd();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The first start after construction finds the flag false, so the ad appears only on a
        // return from the background, never at launch.
        if (activity == mActivity && mWentToBackground) {
            mWentToBackground = false;
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity == mActivity) {
            mWentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
