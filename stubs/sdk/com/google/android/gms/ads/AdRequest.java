// Stand-in for the Google Mobile Ads SDK's AdRequest: carries the network extras; answer() decides each load here.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Not in the SDK: load() calls answer(), which decides every load only from connectivity and a
 * non-empty unit id, so any connected request with a unit id fills and nothing ever comes back as
 * no fill.
 */
public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    // Answers a load: null for a fill, otherwise why there is none.
    static LoadAdError answer(Context context, String adUnitId) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return new LoadAdError(2, "Network error", "com.google.android.gms.ads");
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads");
        }
        return null;
    }

    @Override
    public String toString() {
        return "AdRequest" + networkExtras;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras == null ? new Bundle() : new Bundle(extras));
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashMap<>(networkExtras));
        }
    }
}
