/*
 * Before each test, puts static state, logging, the ad request configuration and the device ID
 * back to fixed values. Helpers launch the activity, move the main looper's clock, switch the
 * network, send the player away and back, close the showing ad, and catch and answer screens
 * opened for a result. Native calls and other output are read from Robolectric's log under their
 * tags.
 */
package gallatia.space;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.VideoAds;

import gallatia.space.host.NativeGame;
import gallatia.space.main.GallaTiaOriginal;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as Android does and reads what reached the native game and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Written to secure settings before each test, so the test device ID derived from it is fixed.
     */
    protected static final String ANDROID_ID = "3b6c0e1fa2d84957";
    protected ActivityController<GallaTiaOriginal> controller;
    protected GallaTiaOriginal activity;

    @Before
    public void resetGameState() throws ReflectiveOperationException {
        // Static fields keep their values from one test to the next, so each is set back here.
        AdsModule.sIsPremium = false;
        AdsModule.sIsCocosLoaded = false;
        AdsModule.sShouldCallVideoAvailable = false;
        GallaTiaOriginal.isCocos2dxLoaded = false;
        CrossPromotion.isCPOpened = false;
        VideoAds.setIsSkipped(true);
        // Logging is turned on, since the tests read their results from the log.
        Logger.setJavaLogFlagEnable(true);
        // An empty configuration, so child tags or test devices set by one test do not carry over
        // to the next.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        ShadowLog.clear(); // the reset logs a line that no test should read
        NativeGame.level = 1;
        NativeGame.maxLevel = 1;
        NativeGame.coins = 0;
        Field showing = FullScreenAd.class.getDeclaredField("sShowing"); // dropped without its callbacks
        showing.setAccessible(true);
        // A full-screen ad left open by one test would otherwise still count as showing in the
        // next.
        showing.set(null, null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    protected static SharedPreferences prefs() {
        // Tests write here before launch() to switch features, and read back what the app stored;
        // mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("gallatia.space_preferences", 0);
    }

    /** Launches the game, answers the consent request and runs the ads' loads. */
    protected GallaTiaOriginal launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(GallaTiaOriginal.class).setup();
        activity = controller.get();
        // Turned on after setup, so the callback that onCreate registered receives onAvailable.
        network(true);
        // Waits in real time, at most 500 × 10 ms or about 5 s, for the consent update line; if
        // the line never comes, the loop just ends.
        for (int i = 0; i < 500 && logs("Consent").stream().noneMatch(m -> m.startsWith("consent info update for")); i++) {
            Thread.sleep(10);
        }
        run(1);
        return activity;
    }

    protected static void run(long seconds) {
        // Advances the main looper's clock by that many seconds and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The calls that reached the native game since the last look. */
    protected static List<String> nativeCalls() {
        // ShadowLog.clear() empties every tag, so after this call logs() starts empty for any tag.
        List<String> calls = logs(NativeGame.TAG);
        ShadowLog.clear();
        return calls;
    }

    protected static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo info = on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
        // Calls each registered callback directly with a network of id 1: onAvailable when on,
        // onLost when off.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (on) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
    }

    /** The player leaves the game and comes back. */
    protected void leaveAndReturn(Duration away, long wallClockMillis) throws InterruptedException {
        // away moves the main looper's clock, while wallClockMillis passes real time; the two are
        // separate so a test can set each one.
        controller.pause().stop();
        Thread.sleep(wallClockMillis);
        shadowOf(Looper.getMainLooper()).idleFor(away);
        controller.restart().start().resume();
        run(1);
    }

    protected static void closeAd() {
        // Closes the ad currently showing, then runs one second so its callbacks are delivered.
        FullScreenAd.closeShowing();
        run(1);
    }

    protected ShadowActivity.IntentForResult lastScreen() {
        ShadowActivity.IntentForResult last = null;
        // Drains every screen started for a result and returns the last one, or null if there is
        // none.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        return last;
    }

    protected void answer(ShadowActivity.IntentForResult screen, boolean ok) {
        // On OK the request's intent comes back as the data, on cancel there is no data; the
        // result reaches onActivityResult before one second is run.
        shadowOf(activity).receiveResult(screen.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? screen.intent : null);
        run(1);
    }
}
