/*
 * Runs the app's ads on Android: it creates, loads, shows and tears down banners, interstitials,
 * rewarded video, app-open and special-placement ads, and records GDPR consent and location. The
 * constructor stores the activity, bridge and content view in static fields, starts the mediation
 * selector and begins a background consent request. initializeAds starts the Mobile Ads SDK, and
 * its completion callback runs createAds and then loadAllAds. Show requests go through
 * showInterstitialAd, which picks the static, exit or main interstitial. Paths that cannot show an
 * ad report completion to the native side through dismissAndCallback. Lifecycle methods forward
 * pause, resume and destroy to whichever ad objects exist.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.nortarix.monetization.ads.mediators.MediationSelector;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance holds its own ad objects, but the activity, bridge, content view, premium flag and
 * consent handle live in static fields. A new instance's constructor therefore replaces the values
 * that static methods and older listeners read.
 */
@SuppressWarnings("SynchronizeOnNonFinalField")
public class AdsModule {

    public static final long DELAY_MILLIS_ON_LOAD_FAIL = 20000;

    /**
     * Set by the constructor and read across the class, including canShowAnyInterstitialAd,
     * dismissAndCallback, createInterOnExit and getBannerHeight, so those calls need a constructed
     * instance first.
     */
    public static Activity _activity;
    public static BridgeInterfaceHeader sBridge;
    public static ViewGroup sActivityContentView;
    /**
     * Read by the consent callback to choose between saving the EEA flag to preferences only and
     * pushing it to the native side.
     */
    public static boolean sIsCocosLoaded;
    /**
     * Held softly, so the garbage collector may clear it, and each reader checks get() for null
     * before use. Only the constructor fills it, so static callers such as setLocationToEEA need
     * an instance to have been built.
     */
    private static SoftReference<ConsentInformation> consentInformation;
    public static boolean sBannerMarginsON;
    /**
     * When true, createAds stops after rewarded video, loadAllAds loads only video,
     * canShowAnyInterstitialAd refuses, getBannerHeight returns 0 and no app-open manager is made.
     */
    public static boolean sIsPremium;
    public static boolean sShouldCallVideoAvailable;
    /**
     * Created lazily by getNetWorkStateBoolean and false until onNetWorkConnected runs, so
     * hasInternet reports false before any network callback.
     */
    private static AtomicBoolean mHasInternetConnection;
    private static boolean mHasShownOnSessionStart;
    private boolean mPopUpIsShowing;
    private InterstitialInterface mAdMobInterstitial;
    private InterstitialInterface mMopUbInterstitial;
    private InterstitialInterface mIronSourceInterstitial;
    private BannerInterface mAdMobBanner;
    private BannerInterface mIronSourceBanner;
    private Object LOCK_ADS_AI = new Object();
    private Object LOCK_DESTROY = new Object();
    /**
     * Set true on every onResume and flipped back exactly once by onDestroy, so a destroy with no
     * resume before it does nothing.
     */
    private AtomicBoolean mActivityIsLive = new AtomicBoolean(false);
    /**
     * The banner chosen by the mediation selector. The AdMob and IronSource banner fields are only
     * paused, resumed, removed and destroyed here and are never assigned in this class.
     */
    private BannerInterface mSelectedBanner;
    private InterstitialInterface mSelectedInterstitial;
    /**
     * The static and exit interstitials are created only when remote config enables them, so both
     * may stay null for a whole session.
     */
    private InterstitialInterface mInterStatic;
    private InterstitialInterface mInterExit;
    /**
     * Written by onInterstitialShown each time any interstitial is asked to show.
     */
    private static Date mTimeInLastInterstitial;
    /**
     * Makes createAds run its body only once per instance. getAdsInititlized reports this flag.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);
    /**
     * Serializes dismissing the pre-interstitial layer with the delayed finished callback in
     * dismissAndCallback.
     */
    private final Object LOCK = new Object();
    /**
     * Request codes that onActivityResult treats as an ad activity finishing.
     */
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;
    public static final long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10000;
    /**
     * Set at the end of initializeAds, before the SDK completion callback has run.
     */
    private boolean mAdsInititlized = false;
    private boolean misMaxMediation;
    /**
     * Created lazily by createRewardedVideo. loadAllAds and loadRewardedVideo dereference it.
     */
    public VideoAds mVideoAds = null;
    public static final String KEY_TAG_FOR_CHILDREN = "tag_children";
    private static String sUnityAdsVersion;
    private InterstitialPreLayer mPreInterstitialLayer;
    /**
     * Stamped in onPause and stays null until the first pause, which keeps showInactiveInter from
     * showing anything.
     */
    private Date mTimeThatGoOnPause = null;
    /**
     * Set by the consent callback: true when the native side was loaded at callback time, false
     * when the flag was only written to preferences.
     */
    private boolean mIsLocationSaved = false;
    /**
     * Starts true and is overwritten with the consent SDK's answer when the background request
     * succeeds.
     */
    private boolean isRequestLocationInEAAOrUnknown = true;
    public static final String KEY_NON_PERSONOLIZED_ADS = "npa";
    public static final String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";
    private AdsOnSpecialPlacementsManager mAdsOnSpecialPlacementsManager;
    public static final String LAST_AVERAGE_DOWN_SPEED = "last_average_down_spped";
    private AdMobAppOpenManager mAdsOpenManager;
    private MediationSelector mMediationSelector;

    /**
     * The order matters: the activity and bridge must be static before setNativeAdsEnabled reads
     * sBridge, and the consent handle must be stored before the background consent thread reads
     * it.
     */
    public AdsModule(Activity activity, ViewGroup activityContentView, BridgeInterfaceHeader bridgeInterfaceHeader) {
        _activity = activity;
        sBridge = bridgeInterfaceHeader;
        // Seeds the reported version. getUnityAdsVersion later overwrites it with the SDK's own
        // value.
        sUnityAdsVersion = "3.0.0";

        setNativeAdsEnabled();

        sActivityContentView = activityContentView;

        mMediationSelector = new MediationSelector(this);

        mMediationSelector.startInitialization();

        // Captured here because consentRequestByGoogle, started on the next line, reads it from
        // another thread.
        consentInformation = new SoftReference<>(ConsentInformation.getInstance(_activity));

        handleRequestLocationInEuropeanEconomicAreaOrUnknown();
    }




    /**
     * Network callbacks flip the shared flag that hasInternet reads. Both go through the lazy
     * getter, so the first one also creates it.
     */
    public static void onNetWorkConnected() {
        getNetWorkStateBoolean().set(true);
    }

    public static void onNetWorkDisconnected() {
        getNetWorkStateBoolean().set(false);
    }

    public static boolean hasInternet() {
        return getNetWorkStateBoolean().get();
    }

    /**
     * Lazy creation without locking. The flag starts false.
     */
    private static AtomicBoolean getNetWorkStateBoolean() {
        if (mHasInternetConnection == null) {
            mHasInternetConnection = new AtomicBoolean();
        }

        return mHasInternetConnection;
    }

    public static boolean hasVideoAd() {
        return VideoAds.canShow();
    }

    private void initNativeAds() {
    }

    private void createNativeAds() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onCreate() {
    }

    public void onStart(Activity activity) {
    }


    /**
     * Either native ad activity returning tells the native side the ad finished, whatever the
     * result code. Other codes are ignored.
     */
    public void onActivityResult(int requestCode) {
        if (ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE == requestCode ||
            requestCode == ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE) {
            AdsCppManager.callBackAdFinished();
        }
    }

    public void onRestart() {
    }

    /**
     * The pause time is recorded before anything else so that the inactive-interstitial check on
     * resume can measure time spent away.
     */
    public void onPause(Activity activity) {
        IronSource.onPause(activity);

        mTimeThatGoOnPause = new Date();

        if (mSelectedBanner != null) {
            mSelectedBanner.onPause(activity);
        }

        if (mAdMobBanner != null) {
            mAdMobBanner.onPause(activity);
        }

        if (mIronSourceBanner != null) {
            mIronSourceBanner.onPause(activity);
        }

        if (mVideoAds != null) {
            mVideoAds.onPause(activity);
        }

        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.onPause();
        }
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {

        // Marks the activity live so that the next onDestroy will run its teardown.
        mActivityIsLive.set(true);

        IronSource.onResume(activity);


        // An expired interstitial triggers a reload, and that reload also needs the remote-config
        // expiry switch to be on.
        boolean isInterExpired = mSelectedInterstitial != null && mSelectedInterstitial.isExpired();

        Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] isExpired=[%b]", mSelectedInterstitial == null ? "null" : mSelectedInterstitial.getClass().getSimpleName()
                , isInterExpired);

        if (isInterExpired) {
            loadInterstitialIfExpiredOrNotLoaded();
        }

        // Below Android 10 the inactive interstitial is considered on every resume. From 10 upward
        // it is considered only when an app-open manager exists, has no ad ready, and the user is
        // not premium, so the two full-screen ads do not compete. A null manager means no inactive
        // interstitial at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            showInactiveInterOnResume(activity);
        } else {
            if (mAdsOpenManager != null && !mAdsOpenManager.isAdAvailable() && !sIsPremium) {
                showInactiveInterOnResume(_activity);
            }
        }

        if (mSelectedBanner != null) {
            mSelectedBanner.onResume(activity);
        }

        if (mAdMobBanner != null) {
            mAdMobBanner.onResume(activity);
        }

        if (mIronSourceBanner != null) {
            mIronSourceBanner.onResume(activity);
        }

        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.onResume();
        }


        if (mVideoAds != null) {
            mVideoAds.onResume(activity);
        }
    }

    /**
     * Runs only when remote config enables inactive interstitials. The 200 ms delay is posted
     * through a Handler bound to the calling thread's looper.
     */
    private void showInactiveInterOnResume(Activity activity) {
        if (RemoteConfigManger.getInstance().isInactiveInterstitialEnabled()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInactiveInter(activity);
                }
            }, 200);
        }
    }

    /**
     * Measures the time since the last onPause in whole seconds and shows the main interstitial
     * once it exceeds the remote cooldown. For example, 95000 ms away gives 95 s, and with a
     * cooldown of 60 the ad shows. A return after 30 s only logs.
     */
    private void showInactiveInter(Activity activity) {
        if (mTimeThatGoOnPause != null) {

            Date dateTimeNow = new Date();

            long difference = dateTimeNow.getTime() - mTimeThatGoOnPause.getTime();

            long foregroundTime = TimeUnit.MILLISECONDS.toSeconds(difference);

            if (foregroundTime > RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown()) {

                // Goes through the full showInterstitialAd checks with both flags false, so it
                // lands on the main interstitial.
                showInterstitialAd(false);
            } else {

                Logger.logmsg("inactive ad", "inactive time limit didn't pass");
            }
        }
    }


    /**
     * compareAndSet lets teardown run once per live period, even if destroy is called repeatedly.
     */
    public void onDestroy(Activity activity) {
        if (mActivityIsLive.compareAndSet(true, false)) {


            Logger.logmsg(AdsModule.class, new String[]{"offline_ads", "activity_life_cycle"}, "AdsModule OnDestroy");

            destroyBanner(activity);

            destroyInterstitial(activity);

            if (mAdsOnSpecialPlacementsManager != null) {
                mAdsOnSpecialPlacementsManager.onDestroy();
            }

            if (mVideoAds != null) {
                mVideoAds.onDestroy(activity);
            }
        }
    }

    /**
     * Static, so it works on the consent handle stored by the constructor. When the soft reference
     * is still alive, it registers the native side's test device id and forces the debug geography
     * to match inEEA. The preference and native update happen even when the handle was cleared.
     */
    public static void setLocationToEEA(boolean inEEA) {

        String debugDeviceHash = AdsCppManager.getTestDeviceId();

        ConsentInformation consentInformation1 = consentInformation.get();

        if (consentInformation1 != null) {
            consentInformation1.addTestDevice(debugDeviceHash);

            if (inEEA) {

                consentInformation1
                        .setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
            } else {
                consentInformation1
                        .setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
            }
        }

        // Persisting the flag makes the consent callback's contains check true later, so a later
        // SDK answer will not overwrite this choice on the native side.
        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, inEEA).apply();

        AdsCppManager.setUserInEea(inEEA);
    }

    /**
     * Rebuilds the global request configuration from the current one, so other settings are kept
     * and only the child-directed tag becomes 1 or 0.
     */
    private void setSdkToTagForChildren(boolean isChild) {
        MobileAds.setRequestConfiguration(MobileAds
                .getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(isChild ? 1 : 0)
                .build());
    }

    /**
     * All three banners are destroyed and nulled on the UI thread, so the fields change only after
     * the posted runnable runs, not when this method returns.
     */
    private void destroyBanner(final Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdMobBanner != null) {
                        mAdMobBanner.destroy(activity);
                        mAdMobBanner = null;
                    }

                    if (mIronSourceBanner != null) {
                        mIronSourceBanner.destroy(activity);
                        mIronSourceBanner = null;
                    }

                    if (mSelectedBanner != null) {
                        mSelectedBanner.destroy(activity);
                        mSelectedBanner = null;
                    }
                }

            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys each existing interstitial but leaves the fields set. Any NullPointerException from
     * a destroy call is swallowed and skips the destroys after it.
     */
    private void destroyInterstitial(final Activity activity) {
        try {
            if (mSelectedInterstitial != null) {
                mSelectedInterstitial.destroy();
            }

            if (mIronSourceInterstitial != null) {
                mIronSourceInterstitial.destroy();
            }

            if (mMopUbInterstitial != null) {
                mMopUbInterstitial.destroy();
            }

            if (mAdMobInterstitial != null) {
                mAdMobInterstitial.destroy();
            }
        } catch (NullPointerException ex) {

        }
    }

    public void refreshBanner() {

        if (mSelectedBanner != null) {
            mSelectedBanner.refresh();
        }
    }

    public boolean isBannerAdLoaded() {

        return mSelectedBanner != null && mSelectedBanner.isLoaded();
    }

    /**
     * Detaches banners from the activity without destroying them, so showBanner can show the same
     * selected banner again.
     */
    public void removeBanner() {

        if (mAdMobBanner != null) {
            mAdMobBanner.remove(_activity);
        }

        if (mIronSourceBanner != null) {

            mIronSourceBanner.remove(_activity);
        }

        if (mSelectedBanner != null) {
            mSelectedBanner.remove(_activity);
        }
    }

    /**
     * With max mediation the selected banner is created and shown directly. Otherwise it is built
     * from the selector on first use.
     */
    public void showBanner() {
        if (isMaxMediation()) {
            if (mSelectedBanner == null) {
                mSelectedBanner.create();
            }

            mSelectedBanner.show();
        } else {

            if (mSelectedBanner == null) {

                createBanner();
            }

            // createBanner leaves it null when the selector has no banner.
            if (mSelectedBanner != null) {
                mSelectedBanner.show();
            }

        }
    }

    /**
     * Creates the video wrapper on demand so that a load request made before createAds still
     * works.
     */
    public void loadRewardedVideo() {
        if (mVideoAds == null) {
            createRewardedVideo();
        }
        mVideoAds.loadRewardedVideo();
    }




    /**
     * Created lazily and shared by adOpened and dismissAndCallback.
     */
    private InterstitialPreLayer getPreInterstitialPreLayer() {
        if (mPreInterstitialLayer == null) {
            mPreInterstitialLayer = new InterstitialPreLayer();
        }

        return mPreInterstitialLayer;
    }

    /**
     * The listener is bound to one interstitial, so load bookkeeping and exit-ad logging apply to
     * that object.
     */
    private InterstitialListenerInterface getInterstitialListener(final InterstitialInterface mInterstitialInterface) {
        return new InterstitialListenerInterface() {

            @Override
            public void adClicked() {
                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_TAP);
            }

            @Override
            public void adOpened() {

                // The pre-interstitial layer is given mSelectedInterstitial even when the listener
                // belongs to the static or exit interstitial.
                getPreInterstitialPreLayer().showPreInterstitial(sActivityContentView, mSelectedInterstitial);
            }

            @Override
            public void callbackAndDismiss() {
                dismissAndCallback();
            }

            @Override
            public void msg(String message) {
                // Load success is detected by the substring "Loaded" in the message, and the load
                // time is stamped on the bound interstitial.
                if (message.contains("Loaded")) {
                    mInterstitialInterface.setLoadTime(System.currentTimeMillis());
                    Logger.logmsg("nortarix_ad_cons", "Interstitial %s was loaded", mInterstitialInterface.getClass().getSimpleName());
                }

                if (mInterstitialInterface == mInterExit) {
                    if (message.contains("Loaded")) {
                        Logger.logmsg(Logger.INTER_EXIT, "Inter exit loaded");
                    }
                }

                Logger.logmsg("IlyonQaLogs>>>>", message);

            }

            @Override
            public void onAdFailedToLoad(String msg, Mediators mediators) {
                if (mInterstitialInterface == mInterExit) {
                    Logger.logmsg(Logger.INTER_EXIT, "Inter exit failed to load");
                }
            }
        };
    }

    /**
     * Reports whether createAds has run, not whether initializeAds was called.
     */
    public boolean getAdsInititlized() {
        return mHasCreatedAds.get();
    }

    /**
     * When max mediation is off, sets mediator priority and starts the Mobile Ads SDK. Ad creation
     * and loading happen only inside the completion callback. With max mediation on, nothing is
     * initialized here. The mediatorName argument is not read.
     */
    public void initializeAds(String mediatorName) {
        if (!isMaxMediation()) {
            mMediationSelector.setMediatorPriority();
            Logger.logmsg("nortarix_admob_init", "Staring ADMOB Ads initialization");
            MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    Logger.logmsg("nortarix_admob_init", "initializeAds ADMOB completed");
                    // Logs each adapter's short name, description, latency and state, using
                    // "Unknown" when an entry's status is null.
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    if (!statusMap.isEmpty()) {
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus adapterStatus = statusMap.get(adapterClass);

                            Logger.logmsg("nortarix_admob_init", "Adapter name: [%s], Description: [%s], Latency: [%s], Initialization state: [%s]"
                                    , getAdNetworkNameFromAdapterClass(adapterClass)
                                    , adapterStatus != null ? adapterStatus.getDescription() : "Unknown"
                                    , adapterStatus != null ? adapterStatus.getLatency() : "Unknown"
                                    , adapterStatus != null ? adapterStatus.getInitializationState().name() : "Unknown"
                            );
                        }
                    }
                    // createAds must come first: loadAllAds dereferences mVideoAds and loads the
                    // interstitials that createAds sets up.
                    createAds();
                    loadAllAds();
                }
            });
        }

        mAdsInititlized = true;
    }

    /**
     * Strips "Mediation" and "Adapter" (case-sensitive) and keeps the part after the last dot. For
     * example, "com.example.net.FooMediationAdapter" becomes "com.example.net.Foo" and then "Foo".
     * Null or empty input gives "COULD NOT RESOLVE".
     */
    private String getAdNetworkNameFromAdapterClass(String adapterClass) {
        if (TextUtils.isEmpty(adapterClass)) {
            return "COULD NOT RESOLVE";
        }

        String className = adapterClass.replace("Mediation", "").replace("Adapter", "");

        String[] split = className.split("[.]");

        if (split == null) {
            return "COULD NOT RESOLVE";
        }

        int length = split.length;
        if (length == 0) {
            return "COULD NOT RESOLVE";
        }

        return split[length - 1];
    }


    /**
     * Video loads first for every user, and premium users stop there. After that the order is
     * rewarded interstitial, main, exit, static and app-open. Static is skipped when null, while
     * the exit load depends only on remote config.
     */
    public void loadAllAds() {
        mVideoAds.load();

        if (sIsPremium) {
            return;
        }

        loadRewardedInterstitialIfNeeded();

        loadInterstitialAd();

        loadInterstitialOnExitIfNeeded();

        if (mInterStatic != null) {
            mInterStatic.load();
        }

        loadAppOpenAd();
    }

    /**
     * Passes isStatic through with the exit flag set. Because showInterstitialAd checks isStatic
     * first, showExitFullScreenAdPopup(true) shows the static interstitial, not the exit one.
     */
    public void showExitFullScreenAdPopup(boolean isStatic) {
        showInterstitialAd(true, isStatic);
    }

    /**
     * Uses the single-argument overload, which means a main interstitial with no exit flag.
     */
    public void cppCalledMoreGamesInter() {
        showInterstitialAd(false);
    }

    public void showInterstitialAd(boolean isStatic) {
        this.showInterstitialAd(false, isStatic);
    }

    /**
     * Gates first on activity and user state, then runs three predicates that currently return
     * constants. Only after that does it pick static, then exit, then main.
     */
    public void showInterstitialAd(boolean showExitAd, boolean isStatic) {
        Logger.logmsg(getTagsForAllInters(), "Java invoking show interstitial is static [%b]. is exit [%b]", isStatic, showExitAd);

        if (canShowAnyInterstitialAd()) {
            if (!shouldShowInterAfterOfferWall()) {
                return;
            }
            else if (needToShowNativeInterstitial()) {
                return;
            } else if (shouldShowOfflineInterstitial()) {
                //don't show online interstitial
                return;
            } else if (isStatic) {

                handleShowInterstitialStatic();
            } else if (showExitAd) {
                handleShowInterstitialExit();
            } else {
                handleShowInterstitialMain();
            }
        } else {
            // A refused show still runs dismissAndCallback, so the native side gets its finished
            // callback.
            dismissAndCallback();
        }
    }

    /**
     * Calls show without checking whether the ad is loaded, and the last-interstitial time is
     * stamped whether or not an ad appears. Completion then depends on the interstitial's
     * listener.
     */
    private void handleShowInterstitialMain() {
        if (mSelectedInterstitial != null) {
            Logger.logmsg("AdMobAds", "AdsModule calling interstitial to show itself");
            mSelectedInterstitial.show();

            onInterstitialShown();

        } else {
            Logger.logmsg("AdMobAds", "AdsModule tried calling interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    /**
     * The exit ad shows only when it exists, is not already showing and is loaded. Any other case
     * reports completion at once.
     */
    private void handleShowInterstitialExit() {
        if (mInterExit != null && !mInterExit.isShowing() && mInterExit.isLoaded()) {
            Logger.logmsg(Logger.INTER_EXIT, "AdsModule calling exit interstitial to show itself");
            mInterExit.show();
            onInterstitialShown();
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "AdsModule tried calling exit interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    /**
     * Uses the same existence, not-showing and loaded checks as the exit path, applied to the
     * static interstitial.
     */
    private void handleShowInterstitialStatic() {
        if (mInterStatic != null && !mInterStatic.isShowing() && mInterStatic.isLoaded()) {
            Logger.logmsg(Logger.INTER_STATIC, "AdsModule calling static interstitial to show itself");
            mInterStatic.show();
            onInterstitialShown();
        } else {
            Logger.logmsg(Logger.INTER_STATIC, "AdsModule tried calling static interstitial to show itself but it is null or not loaded");
            dismissAndCallback();
        }
    }



    /**
     * Stamps the show time and notifies cross promotion, because a full-screen ad is now covering
     * the app.
     */
    private void onInterstitialShown() {
        mTimeInLastInterstitial = new Date();

        CrossPromotion.nativeOpened();
    }

    private void showNativeAdForInterstitial() {
    }

    /**
     * Returns a constant, so showInterstitialAd never leaves through this branch.
     */
    private boolean shouldShowOfflineInterstitial() {
        return false;
    }

    /**
     * Returns a constant false, so the native-interstitial branch is never taken.
     */
    private boolean needToShowNativeInterstitial() {
        return false;
    }

    /**
     * Returns a constant true, so the offer-wall check never stops a show.
     */
    private boolean shouldShowInterAfterOfferWall() {
      return true;
    }

    /**
     * Refuses when the activity is null, destroyed or finishing, when the user is premium, or
     * while cross promotion is open. Each refusal is logged under every interstitial tag.
     */
    private boolean canShowAnyInterstitialAd() {


        if (_activity != null && !_activity.isDestroyed() && !_activity.isFinishing()) {
            if (sIsPremium) {
                Logger.logmsg(getTagsForAllInters(), "User is premium aborting interstitial show");
                return false;
            } else if (CrossPromotion.isCPOpened) {
                Logger.logmsg(getTagsForAllInters(), "Cp is opened aborting interstitial show");
                return false;
            }
        } else {
            Logger.logmsg(getTagsForAllInters(), "Activity is invalid can't show any interstitial");
            return false;
        }
        return true;
    }

    /**
     * Dismisses the pre-interstitial layer on the UI thread, then signals the native side 200 ms
     * later through the content view's queue. Both steps hold LOCK. If there is no content view,
     * or posting throws, the callback fires immediately on the current thread.
     */
    private void dismissAndCallback() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    getPreInterstitialPreLayer().dismissPreInterstitial();
                }
            }
        });

        try {
            if (sActivityContentView != null) {
                sActivityContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LOCK) {
                            AdsCppManager.callBackAdFinished();
                        }
                    }
                }, 200);
            } else {
                AdsCppManager.callBackAdFinished();
            }


        } catch (Exception e) {
            AdsCppManager.callBackAdFinished();
        }
    }


    @NonNull
    private String[] getTagsForAllInters() {
        return new String[]{"AdMobAds",
                Logger.INTER_STATIC,
                Logger.INTER_EXIT,
                "MediatorIRSO",
                "nortarix_inter_on_start"};
    }

    public void setIsCocosLoaded(boolean isLoaded) {
        sIsCocosLoaded = isLoaded;
    }



    /**
     * Each call asks the Unity Ads SDK for its version and stores it in the static field before
     * returning it.
     */
    public static String getUnityAdsVersion()
    {
        return sUnityAdsVersion = UnityAds.getVersion();
    }

    public void setIsPremium(boolean aIsPremium) {
        sIsPremium = aIsPremium;
    }

    /**
     * Rewarded video is created even for premium users, who then get nothing else. Because the
     * once-only flag is already set, turning premium off later does not create the remaining ads.
     */
    public void createAds() {

        if (mHasCreatedAds.compareAndSet(false, true)) {

            createRewardedVideo();

            if (sIsPremium) {
                return;
            }


            Logger.logmsg("AdMobAds", "Creating ads");

            // The app-open manager is created before the interstitials so that onResume can see it
            // when it decides on the inactive interstitial.
            createAppOpenAdIfNeeded(this);

            createRewardedInterstitial();

            createInterstitialAds();

            createBanner();

            createMiscAds();
        }
    }

    private void createMiscAds() {
        createSpecialPlacementsAds();
    }

    /**
     * The video-interstitial fallback object is created only when remote config enables showing an
     * interstitial when rewarded video has no fill.
     */
    private void createRewardedInterstitial() {
        if (RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill()) {
            Logger.logmsg("rewarded_interstitial", "Rewarded inter when no fill for rv is active in Firebase, Creating object");
            InterstitialInsteadVideoManager.createVideoInterstitial();
        } else {
            Logger.logmsg("rewarded_interstitial", "Rewarded inter when no fill for rv is not active in Firebase");
        }
    }

    /**
     * The placement manager exists only when remote config allows special-location ads. Otherwise
     * every special-placement call below finds it null.
     */
    private void createSpecialPlacementsAds() {
        boolean doCreateAds = RemoteConfigManger.getInstance().shouldUseAnyAdsOnAnySpecialLocation();

        if (doCreateAds) {
            mAdsOnSpecialPlacementsManager = new AdsOnSpecialPlacementsManager();
            mAdsOnSpecialPlacementsManager.createAdsForSpecialPlacements();
        } else {
            Logger.logmsg("banners_special", "Remote config says not to use special locations ads in any location");
        }



    }

    /**
     * Created once and flagged static. The ad unit comes from the mediator's default create call.
     */
    private void createStaticInterstitial() {
        Logger.logmsg(Logger.INTER_STATIC, "Got a call to create static interstitial");

        if (RemoteConfigManger.getInstance().isInterstitialOnStartActive()) {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is active in firebase, creating static inter");
            if (mInterStatic == null) {
                mInterStatic = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                mInterStatic.create();
                mInterStatic.setListener(getInterstitialListener(mInterStatic));
                mInterStatic.setIsStatic(true);
            }
        } else {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is not active in firebase");
        }
    }

    private void createInterstitialAds() {
        createInterstitial();

        createInterOnExit();

        createStaticInterstitial();
    }

    /**
     * Does nothing when no app-open manager was created, for example below Android 10, when remote
     * config is off, or for premium users.
     */
    private void loadAppOpenAd() {
        if (mAdsOpenManager != null) {
            mAdsOpenManager.fetchAd();
        }
    }

    /**
     * All three conditions are required: Android 10 or later, the remote flag on, and a
     * non-premium user.
     */
    private void createAppOpenAdIfNeeded(AdsModule adsModule) {
        boolean appOpenRemoteConfigValue = RemoteConfigManger.getInstance().isAppOpenIsActiveOnRemote();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logmsg("nortarix_app_open_ad", "Android version is equal or above 10. App open is supported");

            if (appOpenRemoteConfigValue) {
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", appOpenRemoteConfigValue);
                if (sIsPremium) {
                    Logger.logmsg("nortarix_app_open_ad", "User is premium. not creating add");
                } else {
                    Logger.logmsg("nortarix_app_open_ad", "User is not premium. creating ad and");
                    mAdsOpenManager = new AdMobAppOpenManager(_activity, adsModule);
                }
            } else {
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", appOpenRemoteConfigValue);
            }
        } else {
            Logger.logmsg("nortarix_app_open_ad", "Android version is below 10. App open is not supported");
        }
    }

    /**
     * Depends only on the same remote flag that createInterOnExit checks, so it assumes
     * createInterOnExit already built mInterExit.
     */
    private void loadInterstitialOnExitIfNeeded() {

        Logger.logmsg(Logger.INTER_EXIT, "Got a msg to Load inter exit");

        if (RemoteConfigManger.getInstance().shouldShowInterstitialOnExit()) {
            Logger.logmsg(Logger.INTER_EXIT, "Inter on exit is active in FB");
            Logger.logmsg(Logger.INTER_EXIT, "Loading inter exit with ad unit id [%s]");
            mInterExit.load();
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to load inter exit but firebase value is false");
        }
    }

    /**
     * Uses the dedicated exit ad unit string resource, and reuses an existing exit interstitial if
     * there is one.
     */
    private void createInterOnExit() {
        Logger.logmsg(Logger.INTER_EXIT, "Got a call to create interstitial on exit");

        boolean active = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();

        Logger.logmsg(Logger.INTER_EXIT, "Interstitial on exit active in FireBase = [%b]", active);

        if (active) {
            if (mInterExit == null) {
                mInterExit = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                mInterExit.create(R.string.admob_interstitial_exit_id);
                mInterExit.setListener(getInterstitialListener(mInterExit));
                Logger.logmsg(Logger.INTER_EXIT, "Creating interstitial on exit with ad unit id [%s]", _activity.getString(R.string.admob_interstitial_exit_id));
            }
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Not creating interstitial on exit");
        }
    }

    /**
     * Loads the fallback video interstitial only while the same remote flag used at creation is
     * still on.
     */
    private void loadRewardedInterstitialIfNeeded() {

        boolean active = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();

        Logger.logmsg(InterstitialInsteadVideoManager.class, InterstitialInsteadVideoManager.getLogTagsList(), "Is inter instead rv from Remote Config = [%b]", active);


        if (active) {
            InterstitialInsteadVideoManager.loadVideoInterstitial();
        } else {
            Logger.logmsg(InterstitialInsteadVideoManager.class, InterstitialInsteadVideoManager.getLogTagsList(), "Not loading rewarded interstitial");
        }
    }

    /**
     * Created at most once. It receives the mediation selector and the max-mediation flag.
     */
    public void createRewardedVideo() {
        Logger.logmsg("Rewarded_Videos", "Creating rv object");
        if (mVideoAds == null) {
            mVideoAds = new VideoAds(mMediationSelector, isMaxMediation());
        }
    }

    /**
     * Outside max mediation the selector may return no banner, in which case the field stays null
     * and callers must check it.
     */
    private void createBanner() {
        if (!isMaxMediation()) {
            if (mSelectedBanner == null) {
                mSelectedBanner = mMediationSelector.getBanner(MediationSelector.BannerMediator);

                if (mSelectedBanner != null) {
                    mSelectedBanner.create();
                }
            }
        } else {
            mSelectedBanner.create();
        }
    }



    /**
     * Packs x and y into a Point for the placement manager. Without a manager the request is only
     * logged.
     */
    public void createSpecificAd(String specificPlacement, int width, int heights, int x, int y, String position) {
        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.createSpecificAd(specificPlacement, new Point(x, y), width, heights, position);
        } else {
            Logger.logmsg("banners_special", "Trying to create banner for placement %s , but banner manager is null", specificPlacement);
        }
    }

    public void changeVisibiltyToSpecificAd(String specificPlacement, boolean isShow, String position) {
        Logger.logmsg("banners_special", "Cpp code is telling to change visibilty for placement %s to %b", specificPlacement, isShow);
        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.changeVisibiltyToSpecificAd(specificPlacement, isShow, position);
        } else {
            Logger.logmsg("banners_special", "Trying to change visibilty of banner for placement %s , but banner manager is null", specificPlacement);
        }
    }

    /**
     * Returns false when no placement manager exists.
     */
    public boolean getIfHasFillForSpecificAdLocation(String specificPlacement, String position) {


        if (mAdsOnSpecialPlacementsManager != null) {

            return mAdsOnSpecialPlacementsManager.getIfHasFillForSpecificAdLocation(specificPlacement, position);
        }

        return false;
    }

    /**
     * Adds 10% to the banner height in pixels. When no banner exists yet it estimates from the
     * adaptive or smart banner size, depending on remote config. For example, a 150 px banner
     * gives 150 + 15 = 165.
     */
    public int getBannerHeight() {
        if (sIsPremium) {
            return 0;
        }


        double height = 0;
        double extra = 0;

        if (mSelectedBanner == null) {
            if (RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
                Display display = _activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = outMetrics.widthPixels;
                // Converts pixels to dp for the adaptive size API. For example, 1080 px at density
                // 2.75 gives 392.7, passed on as 392.
                float adWidth = (adWidthPixels / density);

                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_activity, (int) adWidth);
                height = adSize.getHeightInPixels(_activity);
                extra = height * 0.1;
            } else {
                height = AdSize.SMART_BANNER.getHeightInPixels(_activity);
                extra = height * 0.1;
            }
        } else {
            height = mSelectedBanner.getHeight();
            extra = height * 0.1;
        }

        return (int) (height + extra);
    }



    /**
     * The assignment happens inside a runOnUiThread runnable. Called off the UI thread, it
     * completes later, and a load in the meantime finds the field null and skips. Under max
     * mediation the existing field is reused.
     */
    private void createInterstitial() {
        Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial start");

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isMaxMediation()) {
                    mSelectedInterstitial = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                }

                mSelectedInterstitial.create();
                mSelectedInterstitial.setListener(getInterstitialListener(mSelectedInterstitial));

                Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial method when no waterfall. Selected interstitial is [%s]", mSelectedInterstitial.getClass().getSimpleName());
            }
        });
    }


    /**
     * Exceptions from the mediator's load are logged and swallowed, so a failed load does not
     * crash the caller.
     */
    public void loadInterstitialAd() {

        try {
            if (mSelectedInterstitial != null) {
                mSelectedInterstitial.load();
            }
        } catch (IllegalStateException e) {
            Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 1");
        } catch (Exception e) {
            Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 2");
        }
    }

    /**
     * A true argument stores non-personalized consent and npa=true, sets the child-directed
     * preference, and tags the SDK for children. A false argument stores personalized consent and
     * npa=false, and removes the child preference without resetting the SDK tag.
     */
    public void setUseNonPersonalizedAds(boolean userAgreesToGdpr) {
        boolean useNpa;

        ConsentInformation consentInformation1 = consentInformation.get();

        if (userAgreesToGdpr) {
            if (consentInformation1 != null) {
                consentInformation1
                        .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
            useNpa = true;
        } else {
            if (consentInformation1 != null) {
                consentInformation1
                        .setConsentStatus(ConsentStatus.PERSONALIZED);
            }
            useNpa = false;
        }

        Logger.logmsg("new_gdpr consent", "Cpp says use npa = [%b]. Saving to prefs", userAgreesToGdpr);

        sBridge
                .getSharedPreferncesInstance()
                .edit()
                .putBoolean(KEY_NON_PERSONOLIZED_ADS, useNpa)
                .apply();

        if (userAgreesToGdpr) {
            sBridge
                    .getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_CHILDREN, true)
                    .apply();

            setSdkToTagForChildren(true);
        } else {
            sBridge
                    .getSharedPreferncesInstance().edit().remove(KEY_TAG_FOR_CHILDREN).apply();
        }
    }

    /**
     * Forwards the consent choice to the mediation selector, which applies it to each mediator.
     */
    public void handleGDPR() {
        Log.i("_GDPR_", "GDPR OK PRESSED : AdsModule");


        mMediationSelector.handleGDPR();
    }

    /**
     * The consent request runs on a new thread so that the constructor does not wait on it.
     */
    public void handleRequestLocationInEuropeanEconomicAreaOrUnknown() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                consentRequestByGoogle();
            }
        });

        t.start();
    }

    /**
     * Three-state result: -1 when nothing is stored, 0 when npa is true, 1 when npa is false.
     * getUserUseNonPersonalizedAds returns the opposite mapping.
     */
    public int getUserUsePersonalizedAds() {
        int usePersonalized = -1;
        SharedPreferences pref = sBridge.getSharedPreferncesInstance();

        if (pref.contains(KEY_NON_PERSONOLIZED_ADS)) {
            usePersonalized = pref.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 0 : 1;
        }

        return usePersonalized;
    }

    /**
     * Returns 1 when npa is stored true, 0 when it is stored false, and -1 when it is unset.
     */
    public int getUserUseNonPersonalizedAds() {
        int usePersonalized = -1;
        SharedPreferences pref = sBridge.getSharedPreferncesInstance();

        if (pref.contains(KEY_NON_PERSONOLIZED_ADS)) {
            usePersonalized = pref.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 1 : 0;
        }

        return usePersonalized;
    }

    public boolean shouldBanCpOnSessionStart() {
        return false;
    }

    public void showNativeAdOnSessionStart() {
    }

    private void launchNatuveAdActivity(int requestCode) {
    }

    public void consentRequestByGoogle() {
        // A one-element array lets the listener, created before the start time is known, read the
        // timestamp written just before the request.
        final long timeStampForRequest[] = new long[1];

        String admobId = _activity.getString(R.string.admob_app_id);

        // Publisher id is the part of the app id before the '~'
        Pattern pattern = Pattern.compile("pub.+(?=~)");
        Matcher matcher = pattern.matcher(admobId);

        // For an id such as "ca-app-pub-123~456" the match is "pub-123". With no '~' the array
        // holds a single null.
        String[] publisherIds = {matcher.find() ? matcher.group() : null};
        ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Reads the SDK's fresh answer, then reports it and the stored npa choice as
                // Firebase user properties. A failure reading preferences is treated as npa false.
                isRequestLocationInEAAOrUnknown = ConsentInformation.getInstance(_activity).isRequestLocationInEeaOrUnknown();

                FirebaseAnalytics.getInstance(_activity).setUserProperty("isInEea", String.valueOf(isRequestLocationInEAAOrUnknown));

                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, setting Firebase user property isInEea to [%s]",
                        String.valueOf(isRequestLocationInEAAOrUnknown));

                boolean allowNotPersonalized;

                try {
                    allowNotPersonalized = sBridge
                            .getSharedPreferncesInstance()
                            .getBoolean(KEY_NON_PERSONOLIZED_ADS, false);
                } catch (Exception e) {
                    allowNotPersonalized = false;
                }

                FirebaseAnalytics.getInstance(_activity).setUserProperty("useNPA", String.valueOf(allowNotPersonalized));

                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated setting firebase user property useNPA to [%s]",
                        String.valueOf(allowNotPersonalized));

                // Until the native side is loaded the flag is only saved to preferences. Once it
                // is loaded, the SDK answer is sent there only when no location was stored
                // earlier, so a value set through setLocationToEEA wins.
                if (!sIsCocosLoaded) {
                    Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, but not saved to cpp, took %d milliseconds. User is in European Economic Area or unknown = [%b]",
                            System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);

                    sBridge
                            .getSharedPreferncesInstance()
                            .edit()
                            .putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isRequestLocationInEAAOrUnknown)
                            .apply();

                    mIsLocationSaved = false;
                } else {
                    mIsLocationSaved = true;

                    if (!sBridge.getSharedPreferncesInstance().contains(KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
                        Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, saved to cpp from consent sdk response, took %d milliseconds. User is in European Economic Area or unknown = [%b]",
                                System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);

                        AdsCppManager.setLocationToEEA(isRequestLocationInEAAOrUnknown);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorString) {
                // On failure, isRequestLocationInEAAOrUnknown keeps its current value and nothing
                // is saved.
                Logger.logmsg("new_gdpr consent", "onFailedToUpdateConsentInfo because [%s], unknown user location", errorString);
            }
        };

        Logger.logmsg("new_gdpr consent", "Requesting consent info update now");

        // The start time is stamped so the callback can log how long the request took.
        timeStampForRequest[0] = System.currentTimeMillis();

        ConsentInformation consentInformation1 = consentInformation.get();


        // If the soft reference was cleared, no request is made and the listener never fires.
        if (consentInformation1 != null) {
            consentInformation1
                    .requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);
        }
    }

    public boolean getIsLocationSaved() {
        return mIsLocationSaved;
    }

    public InterstitialInterface getInterOnExit() {
        return mInterExit;
    }

    public InterstitialInterface getSelectedInterstitial() {
        return mSelectedInterstitial;
    }

    public boolean getIsShouldCallVideoAvailable() {
        return sShouldCallVideoAvailable;
    }

    /**
     * Uses the remote-config value only once a "use_native_ads" preference exists. Otherwise it
     * falls back to the built-in default.
     */
    public void setNativeAdsEnabled() {
        if (sBridge != null &&
            sBridge.getSharedPreferncesInstance() != null &&
            sBridge.getSharedPreferncesInstance().contains("use_native_ads")) {
            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigManger.getInstance().sharedPreferenceValuesAsBoolean("use_native_ads", RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
        } else {
            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
        }
    }

    /**
     * True only when the main interstitial exists and reports itself loaded.
     */
    public boolean hasFillForInter() {
        if(mSelectedInterstitial != null && mSelectedInterstitial.isLoaded()){
            return true;
        }

        return false;
    }

    public boolean isMaxMediation() {
        return misMaxMediation;
    }

    /**
     * Acts only when remote config enables expiration, and reloads only an interstitial that is
     * both loaded and expired. One that is not loaded is left alone.
     */
    private void loadInterstitialIfExpiredOrNotLoaded() {
        if (!RemoteConfigManger.getInstance().isExpirationForInterstitialsActive()) {
            return;
        }

        if (mSelectedInterstitial != null) {
            boolean expired = mSelectedInterstitial.isExpired();
            Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] isExpired=[%b]", mSelectedInterstitial.getClass().getSimpleName(),
                    expired);
        } else {
            Logger.logmsg("nortarix_ad_cons", "Interstitial is null");
        }

        if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded() && mSelectedInterstitial.isExpired()) {
            boolean expired = mSelectedInterstitial.isExpired();
            Logger.logmsg("nortarix_ad_cons", "Loading interstitial [%s] isExpired=[%b] isLoaded=[%b]",
                    mSelectedInterstitial.getClass().getSimpleName(), expired, mSelectedInterstitial.isLoaded());
            mSelectedInterstitial.load();
        }
    }

    /**
     * Mediation networks that listener callbacks name when reporting a failed load.
     */
    public enum Mediators {
        AdMob,
        MoPub,
        IronSource,
        Max,
        None
    }

    /**
     * Ad kinds used to label initialization.
     */
    public enum InitializerAdType {
        Banner,
        Interstitial,
        RewardedVideo,
        Other
    }

    /**
     * Ad kinds used for mediator selection, with None as the empty choice.
     */
    public enum SelectorAdType {
        Banner,
        Interstitial,
        RewardedVideo,
        None
    }
}
