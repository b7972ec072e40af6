/*
 * onCreate builds the ads module and the games platform and publishes both through static holders,
 * so static calls made for the native game reach them. System network changes go to static
 * AdsModule methods. Each lifecycle step, the back key and activity results are forwarded, and
 * activity results go to the platform as well. When the engine reports it has loaded,
 * onCocosLoaded sends state gathered before that point.
 */
package gallatia.space.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.view.ViewGroup;

import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.VideoAds;

import gallatia.space.api.AbstractPlatformApi;
import gallatia.space.api.Platform;
import gallatia.space.api.dummy.DummyPlatformApi;
import gallatia.space.api.google.GooglePlatformApi;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: joins the ads module, the games platform and the network state to the
 * engine, and forwards the activity's lifecycle to them.
 */
public class GallaTiaOriginal extends Cocos2dxActivity implements OnCocosLoadListener {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static GallaTiaOriginal _activity;
    public static boolean isCocos2dxLoaded = false;

    /**
     * The view group that banners and pop-ups attach to.
     */
    public ViewGroup mActivityContentView;

    private AdsModule mAdsModule;
    private AbstractPlatformApi mPlatformApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        // Looked up before the module is built, because the module receives this view.
        mActivityContentView = findViewById(android.R.id.content);

        mAdsModule = new AdsModule(this, mActivityContentView, new BridgeInterfaceMethods());
        // Registers the module with AdsCppManager, so the static calls made for the native game
        // reach it.
        AdsCppManager.setAdsModule(mAdsModule);

        // A resource flag chooses the Google platform or the dummy one; either way it is published
        // before silentSignIn runs.
        mPlatformApi = getResources().getBoolean(R.bool.use_google_play_games)
                ? new GooglePlatformApi(this) : new DummyPlatformApi(this);
        Platform.setApiInstance(mPlatformApi);
        mPlatformApi.silentSignIn();

        // The callbacks call static AdsModule methods, so they do not depend on this instance.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                AdsModule.onNetWorkConnected();
            }

            @Override
            public void onLost(Network network) {
                AdsModule.onNetWorkDisconnected();
            }
        });
    }

    /**
     * Called by the native game once the engine has loaded: sends what was saved while loading.
     */
    @Override
    public void onCocosLoaded() {
        isCocos2dxLoaded = true;
        mAdsModule.setIsCocosLoaded(true);

        // If availability was flagged for reporting, it is sent now with the current canShow()
        // value.
        if (mAdsModule.getIsShouldCallVideoAvailable()) {
            VideoAds.callBackVideoAvailable(VideoAds.canShow());
        }

        SharedPreferences preferences = SharedPreferncesManager.getInstance();
        // Sent only when the module has not saved the location and a value is stored; contains is
        // checked first, so the default of true never applies.
        if (!mAdsModule.getIsLocationSaved() && preferences.contains(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
            AdsCppManager.setUserInEea(preferences.getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, true));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAdsModule.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mAdsModule.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsModule.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdsModule.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdsModule.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other steps, the module is torn down before super.onDestroy runs.
        mAdsModule.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The module handles the back key first; only when it returns false does the activity take
        // the default action.
        if (!mAdsModule.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both receive every result; the platform keeps only the sign-in code, and the module
        // receives just the request code.
        mAdsModule.onActivityResult(requestCode);
        mPlatformApi.onActivityResult(requestCode, resultCode, data);
    }
}
