// Stand-in for the Google Mobile Ads SDK's AdView: a plain FrameLayout whose banner loads are answered from the device's network state.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        // A tap anywhere on this view, which draws no ad content, counts as a tap on a loaded and
        // visible banner and fires onAdClicked then onAdOpened.
        setOnClickListener(v -> {
            AdListener listener = adListener;
            if (responseInfo != null && isShown() && listener != null) {
                Log.i("Ads", "banner clicked for unit " + adUnitId);
                listener.onAdClicked();
                listener.onAdOpened();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Each call loads once, and nothing refreshes the banner later as the SDK's banners do; the
     * impression fires only if the view is already shown when the load answers.
     */
    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        final String unit = adUnitId;
        loading = true;
        Log.i("Ads", "banner load " + unit + " " + adRequest);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            LoadAdError error = AdRequest.answer(getContext(), unit);
            loading = false;
            if (error == null) {
                responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
                Log.i("Ads", "banner loaded for unit " + unit);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                if (adListener != null && isShown()) {
                    Log.i("Ads", "banner impression for unit " + unit);
                    adListener.onAdImpression();
                }
            } else {
                Log.i("Ads", "banner failed to load for unit " + unit + ": " + error);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * pause and resume only log here, while the SDK's calls pause and resume the view's extra
     * processing.
     */
    public void pause() {
        Log.i("Ads", "banner pause " + adUnitId);
    }

    public void resume() {
        Log.i("Ads", "banner resume " + adUnitId);
    }

    public void destroy() {
        Log.i("Ads", "banner destroy " + adUnitId);
        destroyed = true;
        loading = false;
        adListener = null;
        responseInfo = null;
    }
}
