// Stand-in for the native (C++) game, which is not here: Robolectric shadows of the Java methods
// declared native. Each logs the call and its arguments under the tag "NativeGame", so a run and
// a test see what reached the game; the getters answer from the small game state kept here.
package gallatia.space.host;

import android.util.Log;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.VideoAds;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeGame {
    public static final String TAG = "NativeGame";
    public static int level = 1;
    public static int maxLevel = 1;
    public static int coins = 0;

    static void called(String call) {
        Log.i(TAG, call);
    }

    @Implements(AdsCppManager.class)
    public static class ShadowAdsCppManager {
        @Implementation
        protected static void callBackAdFinished() {
            called("callBackAdFinished()");
        }

        @Implementation
        protected static void resetLastInterstitialTime() {
            called("resetLastInterstitialTime()");
        }

        @Implementation
        protected static void setUserInEea(boolean isInEea) {
            called("setUserInEea(" + isInEea + ")");
        }
    }

    @Implements(VideoAds.class)
    public static class ShadowVideoAds {
        @Implementation
        protected static void callBackVideoFinished(String zone, boolean isSkiped) {
            called("callBackVideoFinished(" + zone + ", " + isSkiped + ")");
        }

        @Implementation
        protected static void callBackVideoAvailable(boolean available) {
            called("callBackVideoAvailable(" + available + ")");
        }
    }

    @Implements(CrossPromotion.class)
    public static class ShadowCrossPromotion {
        @Implementation
        protected static void nativeOpened() {
            called("nativeOpened()");
        }
    }

    @Implements(NativeCodeBridge.class)
    public static class ShadowNativeCodeBridge {
        @Implementation
        protected static int getCurrentLevel() {
            return level;
        }

        @Implementation
        protected static int getMaxLevel() {
            return maxLevel;
        }

        @Implementation
        protected static int getCoinsBalance() {
            return coins;
        }
    }
}
