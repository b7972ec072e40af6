package com.nortarix.global_module.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences once init has run.
 */
public class SharedPreferncesManager {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean isInitialised() {
        return sPreferences != null;
    }

    public static SharedPreferences getInstance() {
        return sPreferences;
    }

    /**
     * The default while the preferences are not initialised.
     */
    public static boolean getBool(String key, boolean defaultValue) {
        return isInitialised() ? sPreferences.getBoolean(key, defaultValue) : defaultValue;
    }
}
