// Stand-in helper, not a Google Mobile Ads SDK class: the shared load and show logic of the full-screen ads
// (rewarded, rewarded interstitial, interstitial, app open), with the ad on screen closed or tapped by hand.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Not an SDK class: nothing is drawn on screen, so an ad counts as showing once present() runs,
 * and it ends only through closeShowing().
 */
public abstract class FullScreenAd {
    // The ad on screen now, or null.
    private static FullScreenAd sShowing;

    private final String adUnitId;
    private ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <A extends FullScreenAd> void load(Context context, String adUnitId, AdRequest request,
            AdLoadCallback<A> callback, A ad, String kind) {
        Log.i("Ads", kind + " load " + adUnitId + " " + request);
        final FullScreenAd base = ad;
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = AdRequest.answer(context, adUnitId);
            if (error == null) {
                base.responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
                Log.i("Ads", kind + " loaded for unit " + adUnitId);
                if (callback != null) {
                    callback.onAdLoaded(ad);
                }
            } else {
                Log.i("Ads", kind + " failed to load for unit " + adUnitId + ": " + error);
                if (callback != null) {
                    callback.onAdFailedToLoad(error);
                }
            }
        });
    }

    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final String kind = getClass().getSimpleName();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Unlike the SDK, no ad activity is opened over the given activity; only the callbacks
            // fire, each ad shows at most once, and a finishing or destroyed activity fails the
            // show with code 3.
            if (shown || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.i("Ads", kind + " could not show for unit " + adUnitId);
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(3,
                            "The ad has already been shown or the activity is gone", "com.google.android.gms.ads"));
                }
                return;
            }
            shown = true;
            sShowing = this;
            Log.i("Ads", kind + " showing for unit " + adUnitId);
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdImpression();
            }
            if (rewardListener != null) {
                // The reward comes when the video has played to its end (15 s) while still on screen.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (sShowing == this) {
                        RewardItem reward = new RewardItem(1, "coins");
                        Log.i("Ads", kind + " reward " + reward.getAmount() + " " + reward.getType() + " for unit " + adUnitId);
                        rewardListener.onUserEarnedReward(reward);
                    }
                }, 15000);
            }
        });
    }

    // The person closes the ad on screen.
    public static boolean closeShowing() {
        FullScreenAd ad = sShowing;
        if (ad == null) {
            return false;
        }
        sShowing = null;
        Log.i("Ads", ad.getClass().getSimpleName() + " closed for unit " + ad.adUnitId);
        if (ad.fullScreenContentCallback != null) {
            ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
        return true;
    }

    // The person taps the ad on screen.
    public static boolean clickShowing() {
        FullScreenAd ad = sShowing;
        if (ad == null) {
            return false;
        }
        Log.i("Ads", ad.getClass().getSimpleName() + " clicked for unit " + ad.adUnitId);
        if (ad.fullScreenContentCallback != null) {
            ad.fullScreenContentCallback.onAdClicked();
        }
        return true;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
