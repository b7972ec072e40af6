/*
 * Holds one shared instance that reports whether AppsFlyer is on and starts its SDK with a key
 * read from resources.
 */
package gallatia.space.analytics;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;

/**
 * Starts the AppsFlyer SDK when it is enabled for this build.
 */
public class AppsFlyerAnalytics {
    private static final boolean APPSFLYER_ENABLED = true;
    private static final AppsFlyerAnalytics sInstance = new AppsFlyerAnalytics();

    public static AppsFlyerAnalytics getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return APPSFLYER_ENABLED;
    }

    public void initAppsFlyer(Application application) {
        // initAppsFlyer does not consult isEnabled itself; the dev key comes from the app's string
        // resources.
        String devKey = application.getString(R.string.appsflyer_dev_key);
        AppsFlyerLib.getInstance().start(application, devKey);
        Logger.logmsg("nortarix_appsflyer", "AppsFlyer SDK started");
    }
}
