// Stand-in for the IronSource SDK: told of each activity pause and resume.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    public static void onPause(Activity activity) {
        Log.i("IronSource", "paused with " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "resumed with " + activity.getClass().getSimpleName());
    }
}
