/*
 * Offers static methods that mostly forward to one shared AdsModule held in a static field, plus
 * declarations of native callbacks. The module must be set through the constructor or setAdsModule
 * before any forwarding method runs, because each one dereferences it without a check.
 * loadFullScreenAdPopup and moreGamesClicked post their work to the activity's UI thread.
 * loadFullScreenAdPopup and showAdPopup return early for premium users. Two hashing helpers turn
 * the device's ANDROID_ID into AdMob test-device ids for the mediation test suite.
 */
package com.nortarix.monetization.ads;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.MobileAds;
import com.nortarix.global_module.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AdsCppManager {
    /**
     * Shared by every static method; the constructor and setAdsModule both overwrite it, so the
     * last one set wins.
     */
    public static AdsModule sAdsModule;

    private static final String TAG_MAIN = "AdsCppManager";
    private static final String TAG_LOCAL = "AdsModule";
    private static final String TAG = "Razvan";
    private static final String TAG_2 = "_INTER_";
    private static boolean AdmobMediationTestMenuActive = true;

    public AdsCppManager(AdsModule adsModule) {
        sAdsModule = adsModule;
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or null if the MD5
     * algorithm is unavailable.
     */
    private static String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps two with any
                // leading zero: byte 0x0A gives 0x10A, "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {

        }
        return null;
    }

    /**
     * Forwards with the arguments reordered: placement, mode, then ad type.
     */
    public static void changeVisibilityToSpecificAd(String adUnitType,String placement,boolean mode) {
        sAdsModule.changeVisibiltyToSpecificAd(placement,mode,adUnitType);
    }


    public static void createSpecificAd(String adUnitType,String placement,int widht,int height,int x,int y) {
        localLog("-> showAdPopup");
        // The module takes the ad type last, after the size and position.
        sAdsModule.createSpecificAd(placement,widht,height,x,y,adUnitType);
    }

    public static int getBannerHeight() {
        return sAdsModule.getBannerHeight();
    }

    public static boolean getIfHasFillForSpecificAdLocation(String placement,String adUnitType) {
        return sAdsModule.getIfHasFillForSpecificAdLocation(placement,adUnitType);
    }

    public static String getTestDeviceId() {
        // The id is the upper-cased MD5 hex of ANDROID_ID, the same form
        // startAdmobMediationTestMenu registers.
        String id = Settings.Secure.getString(AdsModule._activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5(id).toUpperCase();
    }

    public static boolean hasFillForInter() {
        return sAdsModule.hasFillForInter();
    }

    public static void loadFullScreenAdPopup() {
        // Premium users return before anything is posted, so no interstitial load is started.
        if (AdsModule.sIsPremium)//If user is premium, do nothing
            return;

        // The load is posted to the UI thread, so it runs after this method returns.
        AdsModule._activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                localLog("-> loadFullScreenAdPopup");
                trackingLog("\n-----Inter: Call Load from cpp");
                sAdsModule.loadInterstitialAd();
            }
        });
    }

    private static void localLog(String message) {
        Log.i(TAG_MAIN,"AdsModule : " + message);
    }

    /**
     * Gives the same lowercase hex as MD5 for the same input, but pads each byte in a loop and
     * returns an empty string instead of null when MD5 is unavailable.
     */
    final public static String md5(final String s) {
        try {
            // Create MD5 Hash
            java.security.MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit bytes: 0x05 gives "5", which becomes "05".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void moreGamesClicked() {
        localLog("-> moreGamesClicked");
        // Posted to the UI thread like the interstitial load; the module handles the actual ad.
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAdsModule.cppCalledMoreGamesInter();
            }
        });
    }

    /**
     * Declared only; the body comes from a native library, and calling it before that library is
     * loaded throws UnsatisfiedLinkError.
     */
    public static native void callBackAdFinished();

    public static void removeAds() {
        localLog("-> removeAds");
        sAdsModule.removeBanner();
    }

    public static native void resetLastInterstitialTime();

    public static native void setUserInEea(boolean isInEea);

    public static void setAdsModule(AdsModule sAdsModule) {
        AdsCppManager.sAdsModule = sAdsModule;
    }

    public static void setLocationToEEA(boolean onOff) {AdsModule.setLocationToEEA(onOff);}

    /**
     * Maps the flag to AdMob app volume 0 or 1. Any exception is caught and logged, so it never
     * reaches the caller.
     */
    public static void setMobileAdsMute(boolean isMuted) {
        try {
            if (isMuted)
                MobileAds.setAppVolume(0.0f);
            else
                MobileAds.setAppVolume(1.0f);
        } catch (Exception e) {
            Log.i(TAG,"setMobileAdsMute: Crash on null - " + e.getMessage());
        }
    }

    public static void setUseNonPersonalizedAds(boolean onOff) {sAdsModule.setUseNonPersonalizedAds(onOff);}

    public static void showAdPopup() {
        // Unlike loadFullScreenAdPopup, the banner is shown on the calling thread without posting
        // to the UI thread.
        if (AdsModule.sIsPremium)//If user is premium, do nothing
            return;

        localLog("-> showAdPopup");
        sAdsModule.showBanner();
    }

    public static void showExitFullScreenAdPopup(boolean isForStatic) {
        Logger.logmsg(Logger.INTER_STATIC,"Java adsCppManager is calling to show interstitial exit. is static [%b]",isForStatic);
        sAdsModule.showExitFullScreenAdPopup(isForStatic);
    }

    public static void showFullScreenAdPopup(boolean isStatic) {
        localLog("-> showFullScreenAdPopup");
        Logger.logmsg(Logger.INTER_STATIC,"Java adsCppManager is calling to show interstitial. is static [%b]",isStatic);
        // This class always passes false as the first argument; only the static flag varies.
        sAdsModule.showInterstitialAd(false,isStatic);
    }

    public static void startAdmobMediationTestMenu() {
        // Both helpers hash the same ANDROID_ID to the same hex, so when MD5 is available the list
        // gets that id twice; an empty or null hash is skipped.
        String admobTestDevice = Settings.Secure.getString(AdsModule._activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String convertedAdmobToMd5 = md5(admobTestDevice).toUpperCase();
        // MD5 returns null when the algorithm is missing, which isEmpty treats as empty, so
        // AdClientId becomes null instead of throwing.
        String AdClientId = TextUtils.isEmpty(MD5(admobTestDevice)) ? null : MD5(admobTestDevice).toUpperCase();

        List<String> testDeviceIds = new ArrayList<>(2);
        if (!TextUtils.isEmpty(convertedAdmobToMd5)) {
            testDeviceIds.add(convertedAdmobToMd5);
        }
        if (!TextUtils.isEmpty(AdClientId)) {
            testDeviceIds.add(AdClientId);
        }

        if (!testDeviceIds.isEmpty()) {
            // toBuilder keeps the current request settings and replaces only the test-device ids;
            // with no ids the configuration is left as is.
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds).build());
        }
        // The suite launches even when no test id could be built.
        MediationTestSuite.launch(AdsModule._activity);
    }

    private static void trackingLog(String message) {
        Log.i(TAG,TAG_2+ " : cppManager : " + message);
    }

    public static void updateIsPremium(boolean isPremium) {sAdsModule.setIsPremium(isPremium);}

    /**
     * No-argument overload, the same as passing false for the static flag.
     */
    public static void showExitFullScreenAdPopup() {
        Logger.logmsg(Logger.INTER_STATIC,"Java adsCppManager is calling to show interstitial exit is static param is empty");
        sAdsModule.showExitFullScreenAdPopup(false);
    }

    /**
     * No-argument overload, the same as showFullScreenAdPopup(false).
     */
    public static void showFullScreenAdPopup() {
            localLog("-> showFullScreenAdPopup");
            Logger.logmsg(Logger.INTER_STATIC,"Java adsCppManager is calling to show interstitial. is static param empty");
            sAdsModule.showInterstitialAd(false,false);
    }


}
