/*
 * Implements the bridge interface used by the shared modules. It answers with the main activity's
 * static fields, the Cocos2d-x context, shared preferences and the video ad module. All the ad and
 * event report hooks simply return.
 */
package gallatia.space.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.VideoAds;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BridgeInterfaceMethods implements BridgeInterfaceHeader {

    @Override
    public boolean isCocosLoaded() {
        return GallaTiaOriginal.isCocos2dxLoaded;
    }

    @Override
    public Activity getActivity() {
        return GallaTiaOriginal._activity;
    }

    @Override
    public ViewGroup getActivityContentView() {
        // Requires GallaTiaOriginal._activity to be set already.
        return GallaTiaOriginal._activity.mActivityContentView;
    }

    @Override
    public Context getContext() {
        // The context comes from Cocos2dxActivity rather than from GallaTiaOriginal's activity
        // field.
        return Cocos2dxActivity.getContext();
    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        // Requires GallaTiaOriginal._activity to be set already.
        return FirebaseAnalytics.getInstance(GallaTiaOriginal._activity);
    }

    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        // Initializes the preferences manager with the Cocos context on first use.
        // CarnivalApplication.onCreate also initializes it, so this branch covers only calls where
        // it is not yet initialized.
        if (!SharedPreferncesManager.isInitialised()) {
            SharedPreferncesManager.init(getContext());
        }
        return SharedPreferncesManager.getInstance();
    }

    @Override
    public boolean hasVideoAd() {
        // Reports whether the video ad module can show an ad right now.
        return VideoAds.canShow();
    }

    @Override
    public void trackEventAppsFlyerPaidEvent(String country, long amount, String adPlatform, int fraquency, String adunit, String adformat) {
        // This and every report hook below take their arguments and do nothing.
        return;
    }

    @Override
    public void reportVideoStarted(String pl) {
        return;
    }

    @Override
    public void reportVideoEnded(String pl) {
        return;
    }

    @Override
    public void reportVideoTap(String pl) {
        return;
    }

    @Override
    public void reportEventAdOpenTap() {
        return;
    }

    @Override
    public void reportEventBannerShown(String pl) {
        return;
    }

    @Override
    public void reportEventBannerTap(String pl) {
        return;
    }

    @Override
    public void reportEventInterstitialShown(String pl) {
        return;
    }

    @Override
    public void reportEventInterstitialTap(String pl) {
        return;
    }
}
