/*
 * Manages AdMob banners for three fixed placements (map, level start, level clear), each shown in
 * its own PopupWindow at a position the caller gives. The constructor creates one AdView per
 * placement. When remote config allows, createAdsForSpecialPlacements gives each AdView a size and
 * ad unit and drops placements without a unit. createSpecificAd then loads the banner and builds
 * its popup on the UI thread, storing the popup's top-left corner in the content view's tag;
 * changeVisibiltyToSpecificAd later shows or hides that popup. A per-placement load flag, set by
 * the ad listener, answers the fill check. onPause, onResume and onDestroy pass lifecycle events
 * to every AdView.
 */
package com.nortarix.monetization.ads;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsOnSpecialPlacementsManager {
    private boolean                     FORE_USE_OF_REAL_AD_UNITS = false;
    public static final String          PLACEMENT_LEVEL_START   = "LEVEL_START";
    public static final String          PLACEMENT_MAP           = "MAP";
    public static final String          PLACEMENT_LEVEL_FAIL    = "LEVEL_FAIL";
    public static final String          AD_TYPE_BANNER          = "banner";
    public static final String          AD_TYPE_VIDEO_WIDGET    = "video_widget";
    public static final String          PLACEMENT_LEVEL_CLEARED = "LEVEL_CLEAR";
    public static final String          AD_UNIT_LEGIT_PREFIX = "ca-app-pub-";
    /**
     * Maps a placement name to its banner object, an AdView under AdMob. Filled in the constructor
     * and shrunk by createBanners; every lookup treats a missing key as an unknown or unusable
     * placement.
     */
    private       Map<String, Object>   mBannersMap = null;
    /**
     * Keyed by the same three placements. A value is true only between a successful load and the
     * next failure or onDestroy, and getIfHasFillForSpecificAdLocation reads it.
     */
    private final Map<String, Boolean> mBannersLoadStatus;
    /**
     * Holds at most one popup per placement. createSpecificBanner adds entries on the UI thread,
     * and only onDestroy removes them.
     */
    private final Map<String, PopupWindow> mPopUps = new HashMap<>();
    /**
     * Held while changeVisibilityToSpecificBanner looks up a popup, and while one is put or removed.
     */
    private final Object              LOCK       = new Object();
    /**
     * Fixed to AdMob, so every isAdMobMediator check in this class is true.
     */
    private final AdsModule.Mediators mMediator  = AdsModule.Mediators.AdMob;
    /**
     * Ad unit ids, read lazily from string resources and cached by getAdUnitIdForPlacement.
     */
    private String                    mLevelClearAdUnit;
    private String                    mLevelStartAdUnit;
    private String                    mMapAdUnit;
    /**
     * The last placement and mode passed to changeVisibilityToSpecificBanner, kept so identical
     * repeats can be skipped.
     */
    private String                    mLastPlacementThatWasCalledToChangeVisibilty;
    private boolean                   mLastVisibiltyChangeMode;


    /**
     * Needs AdsModule._activity to be set already, since each AdView is built with it.
     */
    public AdsOnSpecialPlacementsManager() {
        if(isAdMobMediator()) {
            handleBannersMapInitForGoogle();
        } else {
            handleBannersMapInitForHuawei();
        }

        // All three placements start as not loaded, so the fill check is false until onAdLoaded.
        mBannersLoadStatus = new HashMap<String, Boolean>(3) {{
            put(PLACEMENT_MAP, false);
            put(PLACEMENT_LEVEL_CLEARED, false);
            put(PLACEMENT_LEVEL_START, false);
        }};
    }

    /**
     * The cast assumes an AdView, which is what the AdMob map holds.
     */
    private void addAdViewOnPopUpLayout(FrameLayout frameLayout,Object bannerAd) {
        frameLayout.addView((AdView) bannerAd);
    }

    /**
     * Takes a midpoint whose y counts up from the bottom of the decor view. Example: screen height
     * 1920, midpoint (540, 300) and size 320x50 give offset 1620 and top-left (380, 1595).
     */
    private void createSpecificBanner(final String placementName,final Point point,
                                      final int width,final int height) {
        final Object bannerAd = mBannersMap.get(placementName);
        // Placements dropped by createBanners, or never known, end here before anything is posted.
        if(bannerAd == null) {
            Logger.logmsg("banners_special","Trying to create Specific Banner for placement %s , but banner does not exist in map",
                    placementName);
            return;
        }

        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopupWindow popup = mPopUps.get(placementName);
                // An existing popup is kept as it is: a later call neither reloads the banner nor
                // applies a new size or position.
                if(popup == null) {
                    // The load request starts before the popup exists; the listener records the
                    // result in mBannersLoadStatus.
                    loadBannerForPlacement(placementName);
                    Logger.logmsg("banners_special","PopupWindow of banner for placement %s creating new one. midpoint(%d,%d) " +
                            ".width=%d. height=%d" , placementName,point.x,point.y,width,height);

                    final PopupWindow popupWindow = new PopupWindow(AdsModule._activity);
                    popupWindow.setAnimationStyle(R.style.BannerSpecialPlacement);
                    popupWindow.setWidth(width);
                    popupWindow.setHeight(height);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // With clipping off, the popup may extend past the screen edges at its
                    // computed position.
                    popupWindow.setClippingEnabled(false);
                    FrameLayout frameLayout = new FrameLayout(AdsModule._activity);
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER_HORIZONTAL));
                    addAdViewOnPopUpLayout(frameLayout,bannerAd);
                    popupWindow.setContentView(frameLayout);


                    int screenHeight = AdsModule._activity.getWindow().getDecorView().getHeight();
                    int offsetOfWindowView = (screenHeight - point.y);

                    // Top-left corner of the popup, centered on the given midpoint
                    int x = point.x - (width)/2;
                    int y = offsetOfWindowView - (height)/2;

                    popupWindow.getContentView().setTag(new Point(x,y));
                    // Put under the lock, and only once the tag is set, so a reader never finds a
                    // popup without its position.
                    synchronized (LOCK) {
                        mPopUps.put(placementName, popupWindow);
                    }
                }

            }
        });
    }

    /**
     * Always null, so outside AdMob no placement gets an ad unit.
     */
    private String getAdUnitForHuawei() {
        return null;
    }

    /**
     * Maps a placement to its ad unit, reading the resource only while the cached value is empty;
     * an unknown placement returns null.
     */
    private String getAdUnitIdForPlacement(String placementName) {
        String adUnit = null;

        if(!isAdMobMediator()) {
            adUnit = getAdUnitForHuawei();
        } else if(PLACEMENT_LEVEL_CLEARED.contentEquals(placementName)) {
            if(TextUtils.isEmpty(mLevelClearAdUnit)) {
                mLevelClearAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_level_clear_id);
            }

            adUnit = mLevelClearAdUnit;
        } else if(PLACEMENT_LEVEL_START.contentEquals(placementName)) {
            if(TextUtils.isEmpty(mLevelStartAdUnit)) {
                mLevelStartAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_level_start_id);
            }

            adUnit = mLevelStartAdUnit;
        } else if(PLACEMENT_MAP.contentEquals(placementName)) {
            if(TextUtils.isEmpty(mMapAdUnit)) {
                mMapAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_map_id);
            }

            adUnit = mMapAdUnit;
        }

        return adUnit;
    }

    /**
     * One AdView per placement, all built with the activity as context.
     */
    private void handleBannersMapInitForGoogle() {
        mBannersMap = new HashMap<String, Object>(3) {{
            put(PLACEMENT_MAP, new AdView(AdsModule._activity));
            put(PLACEMENT_LEVEL_CLEARED, new AdView(AdsModule._activity));
            put(PLACEMENT_LEVEL_START, new AdView(AdsModule._activity));
        }};
    }

    private void handleBannersMapInitForHuawei() {

    }

    /**
     * Called from onDestroy before the popups holding these views are dismissed.
     */
    private void handleOnDestroyForSpecialBanners() {
        for(Object banner : mBannersMap.values()) {
            if(banner != null) {
                ((AdView)banner).destroy();
            }
        }
    }
    /**
     * Pauses every banner's AdView, skipping null entries.
     */
    private void handleOnPauseForSpecialBanners() {
        if(mBannersMap != null) {
            for(Object banner : mBannersMap.values()) {
                if(banner != null) {
                    ((AdView)banner).pause();
                }
            }
        }
    }
    /**
     * Resumes each AdView that onPause paused.
     */
    private void handleOnResumeForSpecialBanners() {
        for(Object banner : mBannersMap.values()) {
            if(banner != null) {
                ((AdView)banner).resume();
            }
        }
    }

    private boolean isAdMobMediator() {
        return AdsModule.Mediators.AdMob == mMediator;
    }

    /**
     * Sets a fresh listener on each call, replacing the previous one, then requests an ad. The
     * listener is the only place that sets a placement's status to true, and a failed load sets it
     * back to false.
     */
    private void loadBannerForGoogle(final String placementName,Object bannerAd) {
        final AdView adView = (AdView)bannerAd;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.logmsg("banners_special","Banner for placement %s with id %s Clicked",placementName,adView.getAdUnitId());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.logmsg("banners_special","Banner for placement %s with id %s closed",placementName,adView.getAdUnitId());

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mBannersLoadStatus.put(placementName,false);
                Logger.logmsg("banners_special","Banner for placement %s with id %s failed to load. Reason - %s",
                        placementName,adView.getAdUnitId(),loadAdError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.logmsg("banners_special","Banner for placement %s with id %s logged impression",
                        placementName,adView.getAdUnitId());
            }

            @Override
            public void onAdLoaded() {
                // Marked loaded first, so the flag is set even if the log line after it fails.
                mBannersLoadStatus.put(placementName,true);
                super.onAdLoaded();
                Logger.logmsg("banners_special","Banner for placement %s with id %s Loaded. Adapter class name is %s",
                        placementName,adView.getAdUnitId(),adView.getResponseInfo().getMediationAdapterClassName());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.logmsg("banners_special","Banner for placement %s with id %s Opened",placementName,adView.getAdUnitId());
            }
        });

        AdRequest request = new AdRequest.Builder().build();

        if(request != null) {
            // If loadAd throws, the exception is caught and logged, and the placement's status
            // keeps its previous value.
            try {
                adView.loadAd(request);
                Logger.logmsg("banners_special","Loading Banner for placement %s with id %s",
                        placementName,adView.getAdUnitId());
            } catch (Exception exception) {
                Logger.logmsg("banners_special","Could not load ad. IllegalStateException triggered. Stack trace is %s"
                        ,exception.getMessage());
                exception.printStackTrace();
            }

        } else {
            Logger.logmsg("banners_special","Could not create an ad request from thr builder. Aborting load");
        }
    }

    private void loadBannerForHuawei(String placement,Object bannerAd) {

    }

    /**
     * Every special banner uses the standard banner size, whatever width and height its popup is
     * given.
     */
    private void setBannerAdSize(Object banner) {
        ((AdView)banner).setAdSize(AdSize.BANNER);
    }

    private void setBannerAdUnit(Object banner,String adUnit) {
        ((AdView)banner).setAdUnitId(adUnit);
    }

    /**
     * Returns true only when the name is non-empty, its banner exists and an ad unit is found. The
     * size is set even when the ad unit then turns out to be missing.
     */
    private boolean setSizeAndAdUnitForBanner(String name) {
        if(!TextUtils.isEmpty(name)) {
            Object bannerAd = mBannersMap.get(name);
            if(bannerAd != null) {
                setBannerAdSize(bannerAd);

                String adUnit = getAdUnitIdForPlacement(name);
                if(!TextUtils.isEmpty(adUnit)) {
                    setBannerAdUnit(bannerAd,adUnit);

                    return true;
                } else {
                    Log.e("banners_special","Theres is no legit ad unit for banner with placment " + name);
                }
            }
        }

        return false;
    }

    /**
     * Looks up the popup under LOCK on the calling thread and posts the show or hide to the UI
     * thread. The isShowing checks there make showing a visible popup, or hiding a hidden one, do
     * nothing.
     */
    public void changeVisibilityToSpecificBanner(String placementName,boolean mode) {
        // An identical repeat returns before the popup lookup. A call that found no popup is not
        // kept, so repeating it once the popup exists shows or hides it.
        if(!TextUtils.isEmpty(mLastPlacementThatWasCalledToChangeVisibilty) && mLastPlacementThatWasCalledToChangeVisibilty.contentEquals(placementName) &&
                mLastVisibiltyChangeMode == mode) {
            return;
        } else {
            mLastPlacementThatWasCalledToChangeVisibilty = placementName;
            mLastVisibiltyChangeMode = mode;
        }

        synchronized (LOCK) {
            PopupWindow popupWindow = mPopUps.get(placementName);
            if(popupWindow == null) {
                Logger.logmsg("banners_special","Trying to change banner visibility of placement %s to %b but popup does not exist in map. Aborting!!!",
                        placementName,mode);
                mLastPlacementThatWasCalledToChangeVisibilty = null;
            } else {
                if(mode) {
                    // The tag holds the top-left corner that createSpecificBanner stored before
                    // putting the popup in the map.
                    Point point = (Point) popupWindow.getContentView().getTag();

                    Logger.logmsg("banners_special","Showing banner for placement %s on position (%d , %d)",placementName,point.x,point.y);

                    AdsModule._activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!popupWindow.isShowing()) {
                                ViewGroup contentView = AdsModule.sActivityContentView;
                                // With NO_GRAVITY, x and y are offsets from the window's top-left,
                                // which is why createSpecificBanner flipped y from the bottom.
                                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, point.x, point.y);
                                popupWindow.update();
                            }
                        }
                    });
                } else {
                    AdsModule._activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logmsg("banners_special","Hiding banner for placement %s",placementName);
                            if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Only the banner type acts; any other ad type is ignored without a log.
     */
    public void changeVisibiltyToSpecificAd(String placementName,boolean mode,String adType) {
        if(AD_TYPE_BANNER.contentEquals(adType)) {
            changeVisibilityToSpecificBanner(placementName,mode);
        }
    }

    public void createAdsForSpecialPlacements() {
        // Skipped entirely unless remote config allows a banner on some special location; the
        // AdViews then keep no size or ad unit.
        if(RemoteConfigManger.getInstance().shouldShowAnyBannerAdOnAnySpecialLocation()) {
            createBanners();
        }
    }

    public void createBanners() {
        // Drop placements whose banner could not get a size and ad unit
        List<String> toRemove = new ArrayList<>(mBannersMap.size());

        for(String name : mBannersMap.keySet()) {
            if(!setSizeAndAdUnitForBanner(name)) {
                toRemove.add(name);
            }
        }

        // Removal happens after the loop, since removing keys while iterating keySet would throw
        // ConcurrentModificationException. Example: if only the map unit resource is empty, MAP is
        // dropped, and its createSpecificAd calls log and return.
        mBannersMap.keySet().removeAll(toRemove);
    }

    /**
     * The point is the banner's midpoint with y measured from the bottom, as createSpecificBanner
     * converts it.
     */
    public void createSpecificAd(String placementName,Point point,int width,
                                 int height,String adType) {
        if(AD_TYPE_BANNER.contentEquals(adType)) {
            createSpecificBanner(placementName,point,width,height);
        }

    }

    /**
     * Returns true only for the banner type on a placement whose last load succeeded; an empty
     * argument, another ad type or an unknown placement gives false. Example: ("MAP", "banner")
     * returns true after onAdLoaded and false after a failed reload.
     */
    public boolean getIfHasFillForSpecificAdLocation(String placementName,String adType) {
        if(!TextUtils.isEmpty(placementName) && !TextUtils.isEmpty(adType)) {
            if (AD_TYPE_BANNER.contentEquals(adType)) {
                Boolean status = mBannersLoadStatus.get(placementName);
                if(status != null) {
                    return status.booleanValue();
                }

            } else {
                return false;
            }
        }

        return false;
    }

    public void loadBannerForPlacement(String placementName) {
        // Placements removed by createBanners, or unknown ones, log and return without loading.
        Object bannerAd = mBannersMap.get(placementName);
        if(bannerAd == null) {
            Logger.logmsg("banners_special","Asking to load banner for placement %s with id %s but banner does not exist in map",placementName);
            return;
        }

        if(isAdMobMediator()) {
            loadBannerForGoogle(placementName,bannerAd);
        } else {
            loadBannerForHuawei(placementName,bannerAd);
        }
    }

    /**
     * AdViews are destroyed first, then their popups are dismissed and dropped, and every load
     * flag is reset.
     */
    public void onDestroy() {
        handleOnDestroyForSpecialBanners();

        // The popups hold the destroyed AdViews, so they are dismissed and dropped with them.
        synchronized (LOCK) {
            for(PopupWindow popup : mPopUps.values()) {
                popup.dismiss();
            }
            mPopUps.clear();
        }

        // Putting a value under an existing key changes no structure, so writing during keySet
        // iteration does not throw.
        for(String key : mBannersLoadStatus.keySet()) {
            mBannersLoadStatus.put(key,false);
        }
    }

    public void onPause() {
        handleOnPauseForSpecialBanners();
    }

    public void onResume() {
        handleOnResumeForSpecialBanners();

    }
}
