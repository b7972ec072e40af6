// Stand-in for the Consent SDK's ConsentInformation. With no consent server, an update answers
// from the debug geography set on it: EEA, not EEA, or unknown (which counts as in the EEA or
// unknown). Its state is kept in the app's preferences, as the real SDK keeps it.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentInformation {
    private static final String TAG = "Consent";
    private final Context mContext;

    private ConsentInformation(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    private SharedPreferences store() {
        return mContext.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }

    public void addTestDevice(String testDeviceId) {
        Log.i(TAG, "test device " + testDeviceId);
        store().edit().putString("test_device", testDeviceId).apply();
    }

    public void setDebugGeography(DebugGeography geography) {
        Log.i(TAG, "debug geography " + geography);
        store().edit().putString("debug_geography", geography.name()).apply();
    }

    public void setConsentStatus(ConsentStatus status) {
        Log.i(TAG, "consent status " + status);
        store().edit().putString("consent_status", status.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return store().getBoolean("in_eea_or_unknown", true);
    }

    /**
     * Answers on the main thread; fails while the device has no network.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        NetworkInfo network = mContext.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        DebugGeography geography = DebugGeography.valueOf(store().getString("debug_geography", DebugGeography.DEBUG_GEOGRAPHY_DISABLED.name()));
        final boolean inEeaOrUnknown = geography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
        final ConsentStatus status = ConsentStatus.valueOf(store().getString("consent_status", ConsentStatus.UNKNOWN.name()));
        Log.i(TAG, "consent info update for publishers " + java.util.Arrays.toString(publisherIds) + ", geography " + geography);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!online) {
                listener.onFailedToUpdateConsentInfo("Network error");
                return;
            }
            store().edit().putBoolean("in_eea_or_unknown", inEeaOrUnknown).apply();
            Log.i(TAG, "consent info updated: in EEA or unknown " + inEeaOrUnknown + ", status " + status);
            listener.onConsentInfoUpdated(status);
        });
    }
}
