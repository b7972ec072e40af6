/*
 * Configuration for CrashHandler, built through the nested Builder; its package-private fields are
 * read directly by the handler when it relaunches the game after a crash.
 */
package com.nortarix.global_module.crashhandler;

import android.app.Activity;
import android.content.Context;

/**
 * Where the crash handler sends the player after a crash.
 */
public class CrashHandlerConfiguration {
    final Context mContext;
    /**
     * Null when setHomeActivity is never called, and CrashHandler then skips the relaunch.
     */
    final Class<? extends Activity> mHomeActivity;

    private CrashHandlerConfiguration(Builder builder) {
        mContext = builder.mContext;
        mHomeActivity = builder.mHomeActivity;
    }

    public static class Builder {
        private final Context mContext;
        private Class<? extends Activity> mHomeActivity;

        public Builder(Context context) {
            // Prefers the application context so the configuration does not keep an activity
            // alive; the given context is used only when there is no application context.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setHomeActivity(Class<? extends Activity> homeActivity) {
            mHomeActivity = homeActivity;
            return this;
        }

        public CrashHandlerConfiguration build() {
            return new CrashHandlerConfiguration(this);
        }
    }
}
