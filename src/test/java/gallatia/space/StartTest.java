/*
 * Follows the game from application start to activity teardown. The Application's onCreate
 * initialises the preferences and installs the crash handler. The launch builds and loads the ads,
 * picks the Google platform api and stores the consent answer. onCocosLoaded then pushes what was
 * gathered while the engine loaded. Later tests cover the bridge, connectivity, and how lifecycle
 * events and activity results reach the ads and the native callbacks.
 */
package gallatia.space;

import android.content.Intent;
import android.view.ViewGroup;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.crashhandler.CrashHandlerConfiguration;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.VideoAds;

import gallatia.space.api.Platform;
import gallatia.space.api.PlatformRequestCode;
import gallatia.space.api.google.GooglePlatformApi;
import gallatia.space.main.BridgeInterfaceMethods;
import gallatia.space.main.CarnivalApplication;
import gallatia.space.main.GallaTiaOriginal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends GameTest {
    @Test
    public void appStartReadsTheLoggingPreferenceAndStartsAppsFlyer() throws Exception {
        Logger.setJavaLogFlagEnable(false);
        // This clears the manager's static preferences by reflection, so it behaves as if never
        // initialised, and getBool answers with the default it is given.
        Field preferences = SharedPreferncesManager.class.getDeclaredField("sPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        assertTrue("the default before init", SharedPreferncesManager.getBool("logging_enabled", true));
        // Logging was switched off above. onCreate must read this stored true and turn it back on,
        // which the probe message at the end of the test proves.
        prefs().edit().putBoolean("logging_enabled", true).commit();

        ((CarnivalApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertTrue(SharedPreferncesManager.isInitialised());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(logs("AppsFlyer").get(0).contains("local-dev-key"));
        Logger.logmsg("probe", "logging is %s", "on");
        assertEquals(List.of("logging is on"), logs("probe"));
    }

    @Test
    public void crashRelaunchesHomeAndCallsThePreviousHandler() {
        // The default handler is shared by the whole JVM, so it is saved here and restored in
        // finally. Otherwise the lambda below would stay installed for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previous = new ArrayList<>();
        // This is set before init so the crash handler takes it as the previous handler and must
        // pass the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> previous.add(throwable));
        try {
            CrashHandler.getInstance().init(new CrashHandlerConfiguration.Builder(RuntimeEnvironment.getApplication())
                    .setHomeActivity(GallaTiaOriginal.class).build());
            RuntimeException crash = new RuntimeException("boom");

            // This calls the handler directly, as the JVM would for an uncaught exception, without
            // ending the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GallaTiaOriginal.class.getName(), relaunch.getComponent().getClassName());
            // The relaunch starts from the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
            assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(List.of(crash), previous);
            assertTrue(ShadowLog.getLogsForTag("CrashHandler").get(0).throwable == crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void gameStartBuildsAndLoadsTheAdsSignsInAndAsksForConsent() throws Exception {
        launch();

        AdsModule module = AdsCppManager.sAdsModule;
        assertTrue(module.getAdsInititlized());
        assertTrue(logs("Ads").contains("initialize"));
        assertTrue(module.hasFillForInter());
        assertTrue(VideoAds.canShow());
        assertTrue(module.getInterOnExit().isLoaded());
        assertTrue(Platform.getApiInstance() instanceof GooglePlatformApi);
        // The consent answer is stored in preferences during launch, while the module's
        // saved-location flag still reads false.
        assertTrue("consent answer stored", prefs().getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, false));
        assertFalse(module.getIsLocationSaved());
        run(4);
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), lastScreen().requestCode);
    }

    @Test
    public void engineLoadedPushesWhatWasSavedWhileLoading() throws Exception {
        launch();
        // This discards the calls made during launch, so the exact list asserted below holds only
        // what onCocosLoaded pushes.
        nativeCalls();

        activity.onCocosLoaded();

        assertTrue(GallaTiaOriginal.isCocos2dxLoaded);
        assertTrue(AdsModule.sIsCocosLoaded);
        // Both values were gathered while the engine loaded, and they are pushed in this order:
        // video availability first, then the EEA flag.
        assertEquals(List.of("callBackVideoAvailable(true)", "setUserInEea(true)"), nativeCalls());
    }

    @Test
    public void bridgeAnswersFromTheActivity() throws Exception {
        launch();
        // Although it is built with no arguments, the bridge answers with the running activity,
        // and isCocosLoaded stays false until onCocosLoaded.
        BridgeInterfaceMethods bridge = new BridgeInterfaceMethods();

        assertFalse(bridge.isCocosLoaded());
        activity.onCocosLoaded();
        assertTrue(bridge.isCocosLoaded());
        assertSame(activity, bridge.getActivity());
        assertSame(activity.findViewById(android.R.id.content), bridge.getActivityContentView());
        assertSame(activity, bridge.getContext());
        assertNotNull(bridge.getFireBaseAnalyticsInstance());
        assertEquals(VideoAds.canShow(), bridge.hasVideoAd());
        bridge.reportEventAdOpenTap();
        bridge.trackEventAppsFlyerPaidEvent("US", 1, "admob", 1, "unit", "banner");

        // Clearing the preferences again shows that the bridge's getter initialises the manager
        // lazily.
        Field preferences = SharedPreferncesManager.class.getDeclaredField("sPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        assertNotNull("initialised lazily", bridge.getSharedPreferncesInstance());
        assertTrue(SharedPreferncesManager.isInitialised());
    }

    @Test
    public void networkStateFollowsConnectivityChanges() throws Exception {
        launch();
        assertTrue(AdsModule.hasInternet());

        network(false);
        assertFalse(AdsModule.hasInternet());

        network(true);
        assertTrue(AdsModule.hasInternet());
    }

    @Test
    public void lifecycleReachesTheAds() throws Exception {
        launch();
        AdsCppManager.showAdPopup();
        AdsCppManager.createSpecificAd("banner", "MAP", 320, 50, 160, 100);
        run(1);
        assertTrue(AdsCppManager.getIfHasFillForSpecificAdLocation("MAP", "banner"));
        // This clears the logs so the pause, resume and destroy counts below see only the
        // lifecycle messages.
        ShadowLog.clear();

        controller.pause();
        assertEquals(4, logs("Ads").stream().filter(m -> m.startsWith("banner pause")).count());
        controller.resume();
        assertEquals(4, logs("Ads").stream().filter(m -> m.startsWith("banner resume")).count());

        // Each result comes with code 0 and no data. The two ad request codes each give one
        // callBackAdFinished(), and code 1 gives none, so two calls are expected in all.
        for (int requestCode : new int[]{AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE, AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE, 1}) {
            ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, requestCode),
                    ClassParameter.from(int.class, 0), ClassParameter.from(Intent.class, null));
        }
        assertEquals(List.of("callBackAdFinished()", "callBackAdFinished()"), nativeCalls());

        // Back must finish the activity. The full pause, stop and destroy then logs a destroy for
        // the four banners and leaves MAP without fill.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        run(1);
        assertEquals(4, logs("Ads").stream().filter(m -> m.startsWith("banner destroy")).count());
        assertFalse(AdsCppManager.getIfHasFillForSpecificAdLocation("MAP", "banner"));
    }
}
