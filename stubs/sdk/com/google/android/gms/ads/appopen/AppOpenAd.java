// Stand-in for the Google Mobile Ads SDK's AppOpenAd: a full-screen ad shown when the app comes to the foreground.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    // Told whether an app open ad load filled or failed.
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback callback) {
        FullScreenAd.load(context, adUnitId, adRequest, callback, new AppOpenAd(adUnitId), "app open");
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
