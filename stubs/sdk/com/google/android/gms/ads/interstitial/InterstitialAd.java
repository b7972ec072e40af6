// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a full-screen ad shown between game screens.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        FullScreenAd.load(context, adUnitId, adRequest, callback, new InterstitialAd(adUnitId), "interstitial");
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
