package com.nortarix.global_module.crashhandler;

import android.content.Intent;
import android.util.Log;

/**
 * Uncaught-exception handler: logs the crash, relaunches the home activity as a new task and
 * hands the throwable on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();

    private CrashHandlerConfiguration mConfiguration;
    private Thread.UncaughtExceptionHandler mPreviousHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(CrashHandlerConfiguration configuration) {
        mConfiguration = configuration;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the handler found by the first, so the chain never loops.
        if (current != this) {
            mPreviousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        try {
            if (mConfiguration != null && mConfiguration.mHomeActivity != null) {
                Intent intent = new Intent(mConfiguration.mContext, mConfiguration.mHomeActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mConfiguration.mContext.startActivity(intent);
                Log.i(TAG, "Relaunched " + mConfiguration.mHomeActivity.getSimpleName());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not relaunch the home activity", e);
        }
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
