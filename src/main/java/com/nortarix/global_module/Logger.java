package com.nortarix.global_module;

import android.util.Log;

import java.util.Locale;

/**
 * Java logging for the shared module, off unless switched on. A message is formatted with its
 * args; one whose format does not fit its args is logged as written, so logging never throws.
 */
public class Logger {
    public static final String INTER_STATIC = "nortarix_inter_static";
    public static final String INTER_EXIT = "nortarix_inter_exit";

    private static volatile boolean sJavaLogEnabled = false;

    public static void setJavaLogFlagEnable(boolean enable) {
        sJavaLogEnabled = enable;
    }

    public static void logmsg(String tag, String message, Object... args) {
        if (!sJavaLogEnabled) {
            return;
        }
        String text;
        try {
            text = args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
        } catch (RuntimeException e) {
            text = message;
        }
        Log.i(tag, String.valueOf(text));
    }

    /**
     * The message is logged under each of its tags.
     */
    public static void logmsg(String[] tags, String message, Object... args) {
        for (String tag : tags) {
            logmsg(tag, message, args);
        }
    }

    public static void logmsg(Class<?> source, String[] tags, String message, Object... args) {
        logmsg(tags, source.getSimpleName() + ": " + message, args);
    }

    public static void logmsg(Class<?> source, String tag, String message, Object... args) {
        logmsg(tag, source.getSimpleName() + ": " + message, args);
    }
}
