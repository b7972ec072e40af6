// Stand-in for the AppsFlyer SDK: records that tracking started, with its dev key.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void start(Context context, String devKey) {
        Log.i("AppsFlyer", "started for " + context.getPackageName() + " with dev key " + devKey);
    }
}
