// Stand-in for Android and the native game, to start the game and drive it by hand:
//   mvn -q test-compile exec:java
// Robolectric hosts the app: the Application from the manifest (with the `pref KEY VALUE` lines
// read first, as an earlier run would have left them), then GallaTiaOriginal through its whole
// start. Standard input then takes one command a line, as the native game and the host would give
// them (README lists them); after each, the main looper runs on for five simulated seconds. All
// that is logged, and all that reaches the native game (tag NativeGame), is printed as it happens.
package gallatia.space.host;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.FullScreenAd;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.FireBaseAnalytics;
import com.nortarix.monetization.ads.VideoAds;

import gallatia.space.api.Platform;
import gallatia.space.main.CarnivalApplication;
import gallatia.space.main.GallaTiaOriginal;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class GameHost {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Session.class).wasSuccessful() ? 0 : 1);
    }

    static final BufferedReader sInput = new BufferedReader(new InputStreamReader(System.in));
    static String sFirstCommand;

    /** The app from the manifest, started once the stored preferences are in place. */
    public static class HostApplication extends CarnivalApplication {
        @Override
        public void onCreate() {
            ShadowLog.stream = System.out;
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit();
            try {
                String line;
                while ((line = sInput.readLine()) != null && line.startsWith("pref ")) {
                    String[] pref = line.trim().split("\\s+", 3);
                    String value = pref.length > 2 ? pref[2] : "";
                    if (value.equals("true") || value.equals("false")) {
                        editor.putBoolean(pref[1], Boolean.parseBoolean(value));
                    } else if (value.matches("-?\\d+")) {
                        editor.putLong(pref[1], Long.parseLong(value));
                    } else {
                        editor.putString(pref[1], value);
                    }
                }
                sFirstCommand = line;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            editor.commit();
            super.onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = HostApplication.class)
    public static class Session {
        private ActivityController<GallaTiaOriginal> mController;
        private boolean mForeground = true;
        private ShadowActivity.IntentForResult mLastScreen;
        private NetworkInfo mNetwork;

        @Test
        public void play() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                    UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            mController = Robolectric.buildActivity(GallaTiaOriginal.class).setup();
            network(true);
            Thread.sleep(200); // the consent request runs on its own thread
            settle();
            for (String line = sFirstCommand; line != null; line = sInput.readLine()) {
                if (line.isBlank()) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    command(line.trim().split("\\s+"));
                } catch (Exception e) {
                    System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
                }
                settle();
            }
        }

        /** The main looper runs on for five seconds; the screens opened meanwhile are listed. */
        private void settle() {
            runOn(Duration.ofSeconds(5));
            for (ShadowActivity.IntentForResult next; (next = shadowOf(mController.get()).getNextStartedActivityForResult()) != null; ) {
                mLastScreen = next.requestCode >= 0 ? next : mLastScreen;
                System.out.println("= screen opened: " + next.intent + " request code " + next.requestCode);
            }
        }

        private static void runOn(Duration duration) {
            shadowOf(Looper.getMainLooper()).idleFor(duration);
        }

        private void command(String[] words) throws Exception {
            GallaTiaOriginal activity = mController.get();
            String[] args = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
            switch (words[0]) {
                case "pause":
                    mController.pause().stop();
                    mForeground = false;
                    break;
                case "resume":
                    mController.restart().start().resume();
                    mForeground = true;
                    break;
                case "back": // goes to the ad on screen, if any, as it is the top window
                    if (!FullScreenAd.closeShowing()) {
                        activity.onBackPressed();
                    }
                    break;
                case "tap":
                    System.out.println(FullScreenAd.clickShowing() ? "= tapped the ad" : "= no ad on screen");
                    break;
                case "destroy":
                    if (mForeground) {
                        mController.pause().stop();
                    }
                    mController.destroy();
                    break;
                case "network":
                    network(words[1].equals("on"));
                    break;
                case "sleep":
                    Thread.sleep(Long.parseLong(words[1]) * 1000);
                    runOn(Duration.ofSeconds(Long.parseLong(words[1])));
                    break;
                case "result":
                    boolean ok = words[1].equals("ok");
                    shadowOf(activity).receiveResult(mLastScreen.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? mLastScreen.intent : null);
                    break;
                case "crash": // as Android hands an uncaught exception on the main thread
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash typed in the host"));
                    break;
                case "game":
                    NativeGame.level = Integer.parseInt(words[1]);
                    NativeGame.maxLevel = Integer.parseInt(words[2]);
                    NativeGame.coins = Integer.parseInt(words[3]);
                    break;
                case "onCocosLoaded":
                    activity.onCocosLoaded();
                    break;
                case "AdsCppManager":
                    call(AdsCppManager.class, null, words[1], args);
                    break;
                case "VideoAds":
                    call(VideoAds.class, null, words[1], args);
                    break;
                case "FireBaseAnalytics":
                    call(FireBaseAnalytics.class, null, words[1], args);
                    break;
                case "AdsModule":
                    call(AdsCppManager.sAdsModule.getClass(), AdsCppManager.sAdsModule, words[1], args);
                    break;
                case "Platform":
                    call(Platform.getApiInstance().getClass(), Platform.getApiInstance(), words[1], args);
                    break;
                case "leaderboards":
                    call(Platform.getApiInstance().getLeaderboards().getClass(), Platform.getApiInstance().getLeaderboards(), words[1], args);
                    break;
                case "achievements":
                    call(Platform.getApiInstance().getAchievements().getClass(), Platform.getApiInstance().getAchievements(), words[1], args);
                    break;
                default:
                    System.out.println("! unknown command " + words[0]);
            }
        }

        /** The device's network goes off or on, and Android tells the registered callbacks. */
        private void network(boolean on) {
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            if (mNetwork == null) {
                mNetwork = cm.getActiveNetworkInfo();
            }
            shadowOf(cm).setActiveNetworkInfo(on ? mNetwork : null);
            // Here every registered callback is called at once with a new Network of id 1. Android
            // instead calls back only the callbacks whose request matches the network,
            // asynchronously, and passes the Network that changed.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                if (on) {
                    callback.onAvailable(ShadowNetwork.newInstance(1));
                } else {
                    callback.onLost(ShadowNetwork.newInstance(1));
                }
            }
        }

        /** Calls the public method of that name whose parameters the words parse into (a static one with or without a target). */
        private static void call(Class<?> type, Object target, String name, String[] words) throws Exception {
            for (Method method : type.getMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != words.length
                        || (target == null && !Modifier.isStatic(method.getModifiers()))) {
                    continue;
                }
                Object[] values = new Object[words.length];
                for (int i = 0; i < words.length; i++) {
                    values[i] = parse(method.getParameterTypes()[i], words[i]);
                }
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
                return;
            }
            System.out.println("! no method " + name + " with " + words.length + " arguments");
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object parse(Class<?> type, String word) {
            if (type == boolean.class) {
                return Boolean.parseBoolean(word);
            } else if (type == int.class) {
                return Integer.parseInt(word);
            } else if (type == long.class) {
                return Long.parseLong(word);
            } else if (type == float.class) {
                return Float.parseFloat(word);
            } else if (type.isEnum()) {
                return Enum.valueOf((Class<? extends Enum>) type, word);
            }
            return word;
        }
    }
}
