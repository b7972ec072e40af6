/*
 * Application class that sets up process-wide services before any activity starts. It installs
 * multidex, initializes shared preferences, applies the stored Java logging flag, registers the
 * crash handler with GallaTiaOriginal as its home activity, and starts AppsFlyer when it is
 * enabled.
 */
package gallatia.space.main;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import gallatia.space.analytics.AppsFlyerAnalytics;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.crashhandler.CrashHandlerConfiguration;
import com.nortarix.global_module.utils.SharedPreferncesManager;

public class CarnivalApplication extends MultiDexApplication {
    public static int GENERAL_TRACKER = 0;
    private static final String TAG = "CarnivalApplication";

    /**
     * Kept on the application object so other code can reach the AppsFlyer instance after
     * onCreate.
     */
    public AppsFlyerAnalytics _AppsFlyerAnalytics;
    
    public CarnivalApplication() {
        super();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext, before onCreate, so classes
        // in secondary dex files can be loaded from then on.
        MultiDex.install(this);
    }

    /**
     * Tracker names used by this app.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences must be ready first because the logging flag read next is stored there.
        // Logging stays off when the key is absent.
        SharedPreferncesManager.init(this);

        // Set logging flag
        final boolean enableJavaLogs = SharedPreferncesManager.getBool("logging_enabled", false);
        Logger.setJavaLogFlagEnable(enableJavaLogs);

        // GallaTiaOriginal is passed to the crash handler as its home activity.
        CrashHandlerConfiguration config = new CrashHandlerConfiguration.Builder(this)
                .setHomeActivity(GallaTiaOriginal.class)
                .build();
        CrashHandler.getInstance().init(config);

        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();
        // The instance is stored either way, but the SDK is initialized only when its own
        // isEnabled check passes.
        if (_AppsFlyerAnalytics.isEnabled()) {
            Logger.logmsg("nortarix_appsflyer", "Carnival app asking to init AppsFlyer SDK");
            _AppsFlyerAnalytics.initAppsFlyer(this);
        } else {
            Logger.logmsg("nortarix_appsflyer", "AppsFlyer is not enabled");
        }
    }
}
