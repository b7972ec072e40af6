// Stand-in for the Google Mobile Ads SDK's MobileAds: starts the SDK and keeps the app volume and request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    private static float sAppVolume = 1.0f;
    private static RequestConfiguration sRequestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialize");
        new Handler(Looper.getMainLooper()).post(() -> {
            // Unlike the SDK, which reports the start-up of each mediation adapter the app
            // contains, every call reports just the AdMob adapter as READY, with latency 0 and
            // description Ready.
            AdapterStatus admob = new AdapterStatus() {
                @Override
                public String getDescription() {
                    return "Ready";
                }

                @Override
                public int getLatency() {
                    return 0;
                }

                @Override
                public State getInitializationState() {
                    return State.READY;
                }
            };
            Map<String, AdapterStatus> map = new HashMap<>();
            map.put(AdMobAdapter.class.getName(), admob);
            Map<String, AdapterStatus> statusMap = Collections.unmodifiableMap(map);
            InitializationStatus status = () -> statusMap;
            Log.i("Ads", "initialization complete, adapters " + statusMap.keySet());
            if (listener != null) {
                listener.onInitializationComplete(status);
            }
        });
    }

    /**
     * The volume is only stored and logged here, and no ad's audio reads it.
     */
    public static void setAppVolume(float volume) {
        sAppVolume = volume;
        Log.i("Ads", "app volume set to " + sAppVolume);
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sRequestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        sRequestConfiguration = requestConfiguration;
        Log.i("Ads", "request configuration set to " + requestConfiguration);
    }
}
