/*
 * Shows an AdMob banner view inside a transparent PopupWindow placed near the bottom of the
 * activity window, above the activity content. create() builds the AdView with an adaptive or
 * smart size and the banner ad unit. The first show() builds the popup, attaches the internal
 * listener and starts the first load; later show() calls re-attach the same view and place the
 * popup again. remove() hides the banner without destroying it, destroy() releases it, and
 * onPause/onResume pass through to the AdView. The loaded, showing and new-banner flags are shared
 * between these calls and the listener callbacks, and most view work is posted to the UI thread.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.FireBaseAnalytics;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;

public class AdMobBanner implements BannerInterface {
    private static final String TAG = "Tavrin";
    protected final static String sMediatorName = "AdMobBanner";
    /**
     * popUpIsShowing is set only after show() has placed the popup, and cleared by remove() and
     * destroy(); refresh() depends on it. mIsLoaded follows the last load callback, and
     * mIsNewBanner stays true from show() until remove().
     */
    protected boolean popUpIsShowing = false,
            mIsLoaded = false, mIsNewBanner = false;
    /* tracks whether the first impression of the regular banner was counted */
    protected boolean mHasSentRegularBannerImpressionEvent = false;

    /**
     * Stays null until the create() runnable runs and again after destroy(); load() and
     * isLoading() use it directly, so they need create() to have run first.
     */
    protected AdView mBanner;
    /**
     * External listener that receives only load failures forwarded by the internal listener;
     * destroy() clears it.
     */
    protected AdListener mLoadListener;
    /**
     * Built lazily by the first show(); its content view is a vertical LinearLayout that holds the
     * banner.
     */
    protected PopupWindow mPopUpWindow;

    /**
     * Cached adaptive size, computed once on first use, so later calls reuse the width measured at
     * that time.
     */
    private AdSize mAdSize;


    /**
     * Builds the internal listener that the first show() attaches. It updates mIsLoaded, reports
     * taps and shown events through the bridge, and forwards only load failures to mLoadListener.
     */
    private AdListener getAdListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.logmsg(getLogTag(), sMediatorName + " Banner ad clicked");
                // A tap is reported both to analytics and to the bridge, with the adapter class
                // name taken from the latest response.
                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_TAP);
                Logger.logmsg(getLogTag(), sMediatorName + " Banner ad left application");
                AdsModule.sBridge.reportEventBannerTap(getMediationAdapterClassName());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.logmsg(getLogTag(), sMediatorName + " Banner ad closed");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mIsLoaded = false;
                Logger.logmsg(getLogTag(), sMediatorName + " Banner ad failed to load, details: " + loadAdError.getMessage());
                // The view is paused after a failed load, and the next show() resumes it.
                mBanner.pause();
                if (hasAdListener()) {
                    mLoadListener.onAdFailedToLoad(loadAdError);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A shown event is sent only if the popup is already on screen, so a load that
                // completes while the banner is removed reports nothing.
                if (popUpIsShowing) {
                    AdsModule.sBridge.reportEventBannerShown(getMediationAdapterClassName());
                }
                Logger.logmsg(getLogTag(), sMediatorName + " Banner ad loaded , adapter class name is " + getMediationAdapterClassName() +
                        " ad unit id is " + mBanner.getAdUnitId());
                mIsLoaded = true;
                // Marks the first counted impression for the current show; show() resets this flag
                // and sets it itself when the ad had already loaded.
                if (mIsNewBanner && !mHasSentRegularBannerImpressionEvent && popUpIsShowing) {
                    mHasSentRegularBannerImpressionEvent = true;
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.logmsg(getLogTag(), sMediatorName + " Banner ad opened");
            }

        };
    }

    /**
     * Returns fixed text when there is no view or no response yet, so callers never receive null
     * from this method.
     */
    private String getMediationAdapterClassName() {
        if (mBanner != null) {
            ResponseInfo info = mBanner.getResponseInfo();
            if (info != null) {
                return info.getMediationAdapterClassName();
            }
        }
        return "could not be resolved";
    }

    /**
     * Reads the stored "npa" preference, which defaults to false, and passes it as "1" or "0" in
     * the AdMob adapter extras. For example, a stored true sends npa=1.
     */
    protected AdRequest buildAdRequestWithTestDevices() {
        boolean npa = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean(
                "npa", false);
        String npaString = npa ? "1" : "0";
        Bundle extraBundle = new Bundle();
        extraBundle.putString("npa", npaString);
        Logger.logmsg("new_gdpr consent", "AdRequest for banners use npa = [%s]", npa);
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extraBundle).build();
    }

    @Override
    public void create() {
        // AdView must be built on the UI thread, so mBanner is set only when this runnable runs,
        // not when create() returns.
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new AdView(AdsModule._activity);
                mBanner.setBackgroundColor(AdsModule._activity.getResources().getColor(android.R.color.transparent));

                // The size must be set before any load, and it comes from getAdSize() so that
                // getHeight() and show() use the same size.
                mBanner.setAdSize(getAdSize());
                String adUnit = AdsUnitProvider.getAdUnit(AdsModule._activity, AdType.BANNER, AdsUnitProvider.MEDIATOR_ADMOB);

                mBanner.setAdUnitId(adUnit);
                Logger.logmsg(AdMobBanner.class, getLogTag(), "Creating Banner ad with unit id " + mBanner.getAdUnitId());
            }
        });
    }

    @Override
    public void destroy(Activity activity) {
        // The view is destroyed later on the UI thread, while the popup is dismissed and the
        // listener and popup references are cleared at once on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.destroy();
                    mBanner = null;
                }
            }
        });
        mLoadListener = null;
        if (hasPopUpWindow()) {
            mPopUpWindow.dismiss();
        }
        // Clearing the flag stops refresh() from showing again. Because the popup reference is now
        // null, show() after a new create() builds a fresh popup and loads again.
        popUpIsShowing = false;
        mPopUpWindow = null;
    }

    /*
     * When shouldUseAdaptive flag is set , return an anchored adaptive banner size
     * */
    protected AdSize getAdSize() {
        // Remote config is checked on every call. When it is off, SMART_BANNER is returned and the
        // cached adaptive size is ignored.
        if (RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
            if (mAdSize == null) { // create adSize if it wasn't already
                Display display = AdsModule._activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Converts the screen width from pixels to dp and truncates it. For example, 1080
                // px at density 2.75 gives 392 dp.
                int adWidth = (int) (widthPixels / density);
                mAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdsModule._activity, adWidth);
            }
            return mAdSize;
        } else {
            return AdSize.SMART_BANNER;
        }
    }


    @Override
    public int getHeight() {
        // Adds a 10 dp margin when margins are on, which is 30 px at density 3. show() lifts the
        // popup by only 5 dp.
        int margin = AdsModule.sBannerMarginsON ? (int) (10 * AdsModule._activity.getResources().getDisplayMetrics().density) : 0;
        return getAdSize().getHeightInPixels(AdsModule._activity) + margin;
    }

    @Override
    public boolean hasAdListener() {
        return mLoadListener != null;
    }

    @Override
    public boolean hasPopUpWindow() {
        return mPopUpWindow != null;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean isLoading() {
        return mBanner.isLoading();
    }

    @Override
    public void load() {
        // Uses the request with the consent extra. show() calls this only while building the popup
        // for the first time.
        mBanner.loadAd(buildAdRequestWithTestDevices());
    }

    @Override
    public void onPause(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.pause();
                }
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.resume();
                }
            }
        });
    }

    @Override
    public void refresh() {
        if (popUpIsShowing) {
            show();
        }
    }

    @Override
    public void remove(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsNewBanner = false;
                if (mBanner != null) {
                    mBanner.setEnabled(false);
                    mBanner.setVisibility(View.INVISIBLE);
                }
                if (hasPopUpWindow() && mPopUpWindow.isShowing()) {
                    mPopUpWindow.dismiss();
                }
                popUpIsShowing = false;
            }
        });
    }


    @Override
    public void setLoadListener(AdListener listener) {
        mLoadListener = listener;
    }

    @Override
    public void show() {
        Log.i(TAG, "AdMobBanner: show");
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.resume();
                    mIsNewBanner = true;
                    // Resets impression tracking so that each show() can count its own impression.
                    mHasSentRegularBannerImpressionEvent = false;

                    ViewGroup.MarginLayoutParams bannerParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerParams.setMargins(0, 0, 0, 0);


                    // Runs only on the first show() after create(): it builds the popup, attaches
                    // the listener and loads. Later calls skip this block.
                    if (mPopUpWindow == null) {
                        mPopUpWindow = new PopupWindow(AdsModule._activity);

                        if (mPopUpWindow == null) {
                            return;
                        }
                        //popup should have same size as an ad
                        mPopUpWindow.setWidth(320);
                        mPopUpWindow.setHeight(50);
                        mPopUpWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        mPopUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mPopUpWindow.setClippingEnabled(false);

                        LinearLayout container = new LinearLayout(AdsModule._activity);
                        Rect rect = new Rect();
                        mPopUpWindow.getBackground().getPadding(rect);
                        // Negative padding cancels any padding the background drawable reports, so
                        // the banner fills the popup from edge to edge.
                        container.setPadding(-rect.left, -rect.top, -rect.right, -rect.bottom);
                        container.setOrientation(LinearLayout.VERTICAL);

                        mPopUpWindow.setContentView(container);

                        mBanner.setAdListener(getAdListener());

                        Logger.logmsg(getLogTag(), sMediatorName + " Loading banner, ad unit id is " + mBanner.getAdUnitId());

                        // If load() throws, the error is only logged and the popup is still shown,
                        // without an ad.
                        try {
                            load();
                        } catch (Exception e) {
                            Logger.logmsg(getLogTag(), sMediatorName + " Error while banner, ad unit id is " + mBanner.getAdUnitId());
                        }
                    }
                    mBanner.setEnabled(true);
                    mBanner.setVisibility(View.VISIBLE);

                    if (hasPopUpWindow()) {
                        ViewGroup container = (ViewGroup) mPopUpWindow.getContentView();

                        if (hasPopUpWindow()) {
                            // The popup is dismissed first so that showAtLocation below places it
                            // again with a fresh offset.
                            mPopUpWindow.dismiss();
                        }
                        container.removeAllViews();

                        // A view can have only one parent, so it is detached from its previous
                        // container before being added; that container loses all of its children.
                        ViewParent adParent = mBanner.getParent();
                        if (adParent != null) {
                            ((ViewGroup) adParent).removeAllViews();
                        }

                        container.addView(mBanner, bannerParams);

                        int margin = AdsModule.sBannerMarginsON ? (int) (5 * AdsModule._activity.getResources().getDisplayMetrics().density) : 0;
                        Log.d("ALOG! ", "margins are = " + margin);
                        try {
                            if (hasPopUpWindow()) {
                                // The y offset is counted from the top of the window. For example,
                                // a decor height of 2400, an ad height of 150 and a 5 dp margin at
                                // density 3 (15 px) give y = 2235.
                                mPopUpWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY, 0,
                                        AdsModule._activity.getWindow().getDecorView().getHeight() - getAdSize().getHeightInPixels(AdsModule._activity) - margin);
                                mPopUpWindow.update();
                            }
                            popUpIsShowing = true;
                            // If the ad had already loaded, this show counts as its impression,
                            // because onAdLoaded will not fire again for it.
                            if (mIsLoaded) {
                                mHasSentRegularBannerImpressionEvent = true;
                            }
                        } catch (WindowManager.BadTokenException e) {
                            // if there is a window token error, the popup will not be shown
                        }
                    }
                }
            }
        });
    }

    /**
     * Subclasses can override this to log under their own tag.
     */
    protected String getLogTag() {
        return "AdMobAds";
    }
}
