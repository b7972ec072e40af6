/*
 * Resolves the ad unit ID string for an AdType and a mediator code. For the MEDIATOR_ADMOB code, a
 * non-empty value from the remote config map comes first, and a per-type string resource is the
 * fallback. For MEDIATOR_MOPUB only string resources are used. A path that finds no matching type,
 * key, resource or mediator ends in null, so callers must handle a missing unit.
 */
package com.nortarix.monetization.ads;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;

import java.util.Map;

public class AdsUnitProvider {
    private final static boolean FORCE_USE_REAL_AD_UNITS_FOR_ADMOB = true;

    /**
     * Mediator codes accepted by the three-argument getAdUnit; any other value makes it return
     * null.
     */
    public final static short MEDIATOR_ADMOB = 0;
    public final static short MEDIATOR_MOPUB = 1;

    /**
     * Short ad type codes, kept apart from the AdType enum that getAdUnit takes; getTypeName maps
     * codes 0 to 3 to display labels.
     */
    public final static short BANNER = 0;
    public final static short INTERSTITIAL = 1;
    public final static short MORE_GAMES = 2;
    public final static short INTERSTITIAL_NATIVE = 3;
    public final static short REWARDED_VIDEO = 4;


    /**
     * Returns null when the config map is null or empty, when the type has no key below, or when
     * the key is absent; otherwise it returns the value's string, which may itself be empty.
     */
    private static String getAdUnitFromRemoteConfig(AdType type) {
        String unitIdKey = null;
        final Map<String, FirebaseRemoteConfigValue> configMap = RemoteConfigManger.getInstance().getValues();
        if (configMap == null || configMap.isEmpty()) {
            return null;
        }
        switch (type) {
            case BANNER:
                unitIdKey = "admob_banner_unit_id";
                break;
            case INTERSTITIAL:
                unitIdKey = "admob_inter_unit_id";
                break;
            case VIDEO:
                unitIdKey = "admob_video_unit_id";
                break;
            case NATIVE_SESSION_START:
                unitIdKey = "admob_native_session_start_unit_id";
                break;
            case NATIVE_BANNER:
                unitIdKey = "admob_native_banner_unit_id";
                break;
            case NATIVE_INTER:
                unitIdKey = "admob_native_inter_unit_id";
                break;
        }
        if (TextUtils.isEmpty(unitIdKey)) {
            return null;
        }
        FirebaseRemoteConfigValue value = configMap.get(unitIdKey);
        if (value == null) {
            return null;
        }
        return value.asString();
    }

    // mediator == ADMOB
    public static String getAdUnit(final Context c, AdType type) {
        return getAdUnit(c, type, MEDIATOR_ADMOB);
    }

    /**
     * Code 4 (REWARDED_VIDEO) and any unlisted code fall to default and give null.
     */
    private static String getTypeName(final short type) {
        switch (type) {
            case BANNER:
                return "Banner";
            case INTERSTITIAL:
                return "Interstitial";
            case MORE_GAMES:
                return "More games";
            case INTERSTITIAL_NATIVE:
                return "Interstitial native";
            default:
                return null;
        }
    }

    /**
     * Example: VIDEO with MEDIATOR_ADMOB and a config holding a non-empty admob_video_unit_id
     * returns that string. If that value is missing or empty,
     * R.string.admob_rewardedvideo_ad_unit_id is read from resources instead.
     */
    public static String getAdUnit(final Context c, AdType type, final short mediator) {
        int adUnitRid = 0;
        if (mediator == MEDIATOR_ADMOB) {
            String unit = getAdUnitFromRemoteConfig(type);
            // An empty remote value counts as absent, so it cannot override the resource.
            if (!TextUtils.isEmpty(unit)) {
                return unit;
            }
            switch (type) {
                case VIDEO:
                    adUnitRid = R.string.admob_rewardedvideo_ad_unit_id;
                    break;
                case BANNER:
                    adUnitRid = R.string.admob_banner_ad_unit_id;
                    break;
                case INTERSTITIAL:
                    adUnitRid = R.string.admob_interstitial_ad_unit_id;
                    break;
                case NATIVE_SESSION_START:
                    adUnitRid = R.string.native_ad_unit_id_session_start;
                    break;
                case NATIVE_BANNER:
                    adUnitRid = R.string.native_ad_unit_id_banner;
                    break;
                case NATIVE_INTER:
                    adUnitRid = R.string.native_ad_unit_id_interstitial;
                    break;
            }
            Resources res = c.getResources();
            // adUnitRid stays 0 for any type without a case in the switch above, so such types get
            // null instead of a resource lookup.
            if (res == null || adUnitRid == 0) {
                return null;
            }
            return res.getString(adUnitRid);
        } else if (MEDIATOR_MOPUB == mediator) {
            // Only VIDEO, BANNER and INTERSTITIAL have resources for this mediator; the native
            // types reach the zero check below and give null.
            switch (type) {
                case VIDEO:
                    adUnitRid = R.string.mopub_rewardedvideo_ad_unit_id;
                    break;
                case BANNER:
                    adUnitRid = R.string.mopub_banner_ad_unit_id;
                    break;
                case INTERSTITIAL:
                    adUnitRid = R.string.mopub_interstitial_ad_unit_id;
                    break;
            }
            Resources res = c.getResources();
            if (res == null || adUnitRid == 0) {
                return null;
            }
            return res.getString(adUnitRid);
        }
        return null;
    }
}
