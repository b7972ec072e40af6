/*
 * Sends ad-related analytics events to Firebase Analytics. Most methods post the logging to the UI
 * thread through AdsModule._activity and swallow any exception there, so a failed log is silent
 * and the event is logged after the method returns. reportAdsExceptionCatch and reportAppOpenTap
 * log directly on the caller's thread. Every method except reportAppOpenTap reads
 * AdsModule._activity, so it must be set before they are called.
 */
package com.nortarix.monetization.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import java.util.Locale;

public class FireBaseAnalytics {

	/**
	 * Passed as whichAd to reportAdsExceptionCatch.
	 */
	public static final int ADS_EXCEPTION_INTERSTITIAL_MAIN = 0;
	public static final int ADS_EXCEPTION_INTERSTITIAL_INACTIVE = 1;
	public static final int ADS_EXCEPTION_INTERSTITIAL_MORE_GAMES = 2;
	public static final int ADS_EXCEPTION_BANNER = 3;
	public static final int ADS_EXCEPTION_NATIVE_BANNER = 4;
	public static final int ADS_EXCEPTION_NATIVE_INTERSTITIAL = 5;
	public static final int ADS_EXCEPTION_NATIVE_SESSION_START = 6;
	public static final int ADS_EXCEPTION_REWARDED_VIDEO = 7;

	/**
	 * The constant becomes the end of the event name, with no parameters, since an event name must
	 * start with a letter; for example ADS_EXCEPTION_BANNER logs an event named "ads_exception_3".
	 * Requires AdsModule._activity to be set.
	 */
	public static void reportAdsExceptionCatch(final int whichAd) {
		FirebaseAnalytics.getInstance(AdsModule._activity).logEvent("ads_exception_" + whichAd, null);
	}

	/**
	 * Uses the given context rather than AdsModule._activity, so it works without the activity
	 * being set; it logs app_open_tap with app_open_tap=1 and an ad_source string.
	 */
	public static void reportAppOpenTap(final Context context) {

		final Bundle bundle = new Bundle();
		bundle.putInt("app_open_tap", 1);
		bundle.putString("ad_source", "admob");
		FirebaseAnalytics.getInstance(context).logEvent("app_open_tap", bundle);

	}

	/**
	 * The event name comes from the AdEvents value and the placement from the AdType. The log line
	 * after sendFireBaseEvent can run before the posted event is actually logged.
	 */
	public static void reportFireBaseRegularAdEvent(AdType type, AdEvents eventtype) {
		Logger.logmsg("_FRBS_", "FireEvent: (" + type + "," + eventtype + ")");
		String placementName = type.getPlaceMentNameForFireBaseEvents();
		sendFireBaseEvent(eventtype.getAdEventName(), placementName);
		Logger.logmsg("AdMobAds", String.format(Locale.getDefault(), "Sending fire base event %s for ad of type %s", eventtype,
			type.name()));
	}

	public static void sendFireBasePaidEvent(AdType type, long adValue, String adCurrency, int
		adPrecision, String adUnit, String adMediationNetwork) {
		// The placement is computed on the calling thread; the bundle with the six paid-event
		// parameters is built later on the UI thread and logged as ad_paid.
		final String place = type.getPlaceMentNameForPaidEvents();
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle bundle = new Bundle(6);
					bundle.putString("ad_type", place);
					bundle.putLong("ad_value", adValue);
					bundle.putString("ad_currency", adCurrency);
					bundle.putInt("ad_precision", adPrecision);
					bundle.putString("ad_unit", adUnit);
					bundle.putString("ad_mediation_network", adMediationNetwork);
					FirebaseAnalytics.getInstance(AdsModule._activity).logEvent("ad_paid", bundle);
				} catch (Exception e) {
				}
			}
		});
		Logger.logmsg("AdMobAds", String.format(Locale.getDefault(), "Sending fire base 'ad_paid' event for ad of type %s", type.name()));
	}


	/**
	 * placemt is the bundle key and value its string, so each call carries exactly one parameter
	 * under the caller's event name.
	 */
	public static void reportFireBaseSimpleEvent(String eventtype, final String placemt, final String value) {
		Logger.logmsg("_FRBS_", "reportFireBaseSimpleEvent: (" + eventtype + ", " + placemt + ", " + value + ")");
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle bundle = new Bundle(5);
					bundle.putString(placemt, value);
					Logger.logmsg("_FRBS_", "Logging");
					FirebaseAnalytics.getInstance(AdsModule._activity).logEvent(eventtype, bundle);
				} catch (Exception ex) {

				}
			}
		});
	}

	private static void sendFireBaseEvent(final String event, final String placementName) {
		Logger.logmsg("_FRBS_", "Bundle-ing: (" + event + "," + placementName + ")");
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle bundle = new Bundle(5);
					// Level, max level and coin balance are read from NativeCodeBridge when the
					// runnable runs on the UI thread, not when the event was requested.
					int level = NativeCodeBridge.getCurrentLevel();
					int maxLevel = NativeCodeBridge.getMaxLevel();
					int balance = NativeCodeBridge.getCoinsBalance();
					bundle.putInt("i_max_level", maxLevel);
					bundle.putInt("i_level", level);
					bundle.putInt("i_balance", balance);
					bundle.putString("Placment", placementName);
					Logger.logmsg("_FRBS_", "Logging");
					FirebaseAnalytics.getInstance(AdsModule._activity).logEvent(event, bundle);


				} catch (Exception ex) {

				}
			}
		});
	}


}
