/*
 * Gives the game its ad flags from values mirrored into the app's shared preferences. The first
 * getInstance call creates the singleton and starts an asynchronous Firebase fetch. On success,
 * every active remote value is written as a string into SharedPreferncesManager's preferences, so
 * it is also there on later launches. Each reader looks its key up in those preferences and falls
 * back to the RemoteConfigDefaultValues constant when the key is absent. Reads made before the
 * fetch completes therefore see the last stored value or the default. SharedPreferncesManager.init
 * must have run before the first read or the fetch's success.
 */
package com.nortarix.global_module.remoteconfig;

import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.HashMap;
import java.util.Map;

import static com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues.Ads;

/**
 * Remote-config flags. Firebase Remote Config is fetched once, when the manager is first used;
 * the values the server sends are kept in the shared preferences, and each flag reads its stored
 * value, else its in-app default.
 */
public class RemoteConfigManger {
    private static final String TAG = "nortarix_remote_config";
    private static RemoteConfigManger sInstance;

    /**
     * Synchronized so that concurrent first calls create one instance and start exactly one fetch.
     */
    public static synchronized RemoteConfigManger getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteConfigManger();
            sInstance.fetch();
        }
        return sInstance;
    }

    private void fetch() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Only the success path writes; a failed fetch leaves the previously stored values in
        // place.
        remoteConfig.fetchAndActivate().addOnSuccessListener(activated -> {
            SharedPreferences.Editor editor = SharedPreferncesManager.getInstance().edit();
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : remoteConfig.getAll().entrySet()) {
                // Every value is stored as its string form, whatever its remote type, so stored()
                // and the parsers below read it back as text.
                editor.putString(entry.getKey(), entry.getValue().asString());
            }
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // new values for the readers.
            editor.apply();
            Logger.logmsg(TAG, "Remote config fetched, %d values kept", remoteConfig.getAll().size());
        });
    }

    /**
     * The stored values by key, as remote-config values.
     */
    public Map<String, FirebaseRemoteConfigValue> getValues() {
        // Built fresh on each call from every preference entry, not only remote-config keys, each
        // exposed through its String.valueOf text.
        Map<String, FirebaseRemoteConfigValue> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : SharedPreferncesManager.getInstance().getAll().entrySet()) {
            final String value = String.valueOf(entry.getValue());
            values.put(entry.getKey(), () -> value);
        }
        return values;
    }

    private String stored(String key) {
        // Reads through getAll instead of getString, because getString throws ClassCastException
        // for a key stored under another type; here a stored Boolean true becomes "true".
        Object value = SharedPreferncesManager.getInstance().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean sharedPreferenceValuesAsBoolean(String key, boolean defaultValue) {
        String value = stored(key);
        // A stored value wins even when it does not parse: parseBoolean is true only for "true" in
        // any case, so " TRUE " gives true after trim, while "1" or "yes" give false, not the
        // default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    private long sharedPreferenceValuesAsLong(String key, long defaultValue) {
        String value = stored(key);
        try {
            // " 30 " trims to 30; "30.5" or "abc" throw NumberFormatException and fall back to the
            // default.
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean shouldShowPreInterstitialLayer() {
        return sharedPreferenceValuesAsBoolean("show_pre_interstitial_layer", Ads.SHOW_PRE_INTERSTITIAL_LAYER);
    }

    public boolean isFakeNoFillForRv() {
        return sharedPreferenceValuesAsBoolean("fake_no_fill_for_rv", Ads.FAKE_NO_FILL_FOR_RV);
    }

    public boolean isExpirationForRewardedVideoActive() {
        return sharedPreferenceValuesAsBoolean("expiration_for_rv_active", Ads.EXPIRATION_FOR_RV_ACTIVE);
    }

    public long getExpirationTimeForRewardedVideosMinutes() {
        return sharedPreferenceValuesAsLong("expiration_time_for_rv_minutes", Ads.EXPIRATION_TIME_FOR_RV_MINUTES);
    }

    public boolean isExpirationForInterstitialsActive() {
        return sharedPreferenceValuesAsBoolean("expiration_for_interstitials_active", Ads.EXPIRATION_FOR_INTERSTITIALS_ACTIVE);
    }

    public boolean isInactiveInterstitialEnabled() {
        return sharedPreferenceValuesAsBoolean("inactive_interstitial_enabled", Ads.INACTIVE_INTERSTITIAL_ENABLED);
    }

    /**
     * The key name has no unit; the fallback is 30 seconds.
     */
    public long getInactiveInterstitialCoolDown() {
        return sharedPreferenceValuesAsLong("inactive_interstitial_cool_down", Ads.INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS);
    }

    public boolean shouldUseInterstitialInsteadOfRvWhenNoFill() {
        return sharedPreferenceValuesAsBoolean("interstitial_instead_of_rv_when_no_fill", Ads.INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL);
    }

    public boolean shouldUseAnyAdsOnAnySpecialLocation() {
        return sharedPreferenceValuesAsBoolean("any_ads_on_special_locations", Ads.ANY_ADS_ON_ANY_SPECIAL_LOCATION);
    }

    public boolean shouldShowAnyBannerAdOnAnySpecialLocation() {
        return sharedPreferenceValuesAsBoolean("any_banner_on_special_locations", Ads.ANY_BANNER_ON_ANY_SPECIAL_LOCATION);
    }

    public boolean isInterstitialOnStartActive() {
        return sharedPreferenceValuesAsBoolean("interstitial_on_start_active", Ads.INTERSTITIAL_ON_START_ACTIVE);
    }

    public boolean isAppOpenIsActiveOnRemote() {
        return sharedPreferenceValuesAsBoolean("app_open_active", Ads.APP_OPEN_ACTIVE);
    }

    public boolean shouldShowInterstitialOnExit() {
        return sharedPreferenceValuesAsBoolean("interstitial_on_exit", Ads.INTERSTITIAL_ON_EXIT);
    }

    public boolean shouldUseAdaptiveBanners() {
        return sharedPreferenceValuesAsBoolean("use_adaptive_banners", Ads.USE_ADAPTIVE_BANNERS);
    }
}
