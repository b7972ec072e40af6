package com.nortarix.global_module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * What the shared module needs from the game: its activity, views, context, analytics,
 * preferences and ad state, and the reports it sends back.
 */
public interface BridgeInterfaceHeader {
    boolean isCocosLoaded();

    Activity getActivity();

    ViewGroup getActivityContentView();

    Context getContext();

    FirebaseAnalytics getFireBaseAnalyticsInstance();

    SharedPreferences getSharedPreferncesInstance();

    boolean hasVideoAd();

    void trackEventAppsFlyerPaidEvent(String country, long amount, String adPlatform, int fraquency, String adunit, String adformat);

    void reportVideoStarted(String pl);

    void reportVideoEnded(String pl);

    void reportVideoTap(String pl);

    void reportEventAdOpenTap();

    void reportEventBannerShown(String pl);

    void reportEventBannerTap(String pl);

    void reportEventInterstitialShown(String pl);

    void reportEventInterstitialTap(String pl);
}
