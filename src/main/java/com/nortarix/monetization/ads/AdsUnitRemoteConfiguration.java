/*
 * Holds a snapshot of remote config values together with a mediator choice, and maps each AdType
 * to its unit ID key in that snapshot. The constructor copies the map, so later changes to the
 * caller's map do not show here. getAdUnit returns null for a type with no key or for a key that
 * is absent.
 */
package com.nortarix.monetization.ads;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;
import java.util.Map;

public class AdsUnitRemoteConfiguration {

	AdsUnitRemoteConfiguration(AdsModule.Mediators mediator, @NonNull
		Map<String, FirebaseRemoteConfigValue> values) {
		mValues = new HashMap<>(values);
		mMediator = mediator;
	}

	public String getAdUnit(AdType type) {
		String unitIdKey = null;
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
		if (unitIdKey != null) {
			FirebaseRemoteConfigValue value = mValues.get(unitIdKey);
			if (value != null) return value.asString();
		}
		return null;
	}

	public AdsModule.Mediators getMediator() {
		return mMediator;
	}

	/**
	 * Filled by the copy in the constructor and only read afterwards.
	 */
	private final Map<String, FirebaseRemoteConfigValue> mValues;
	private final AdsModule.Mediators mMediator;
}
