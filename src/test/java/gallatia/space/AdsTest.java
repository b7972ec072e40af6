/*
 * Drives the ads module through AdsCppManager, the calls the native game makes, and checks the
 * popups, logs and native callbacks that result. Each test launches the activity through GameTest,
 * clears earlier native calls with nativeCalls(), then advances the main looper with run so that
 * queued work happens. Preferences written before launch() switch features on or off, such as the
 * pre-interstitial layer or the exit ad. Full-screen ads are ended with closeAd.
 */
package gallatia.space;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends GameTest {
    /**
     * The last popup window the app opened, or null if it opened none.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean logged(String tag, String start) {
        // True if any message under the tag starts with the given text.
        return logs(tag).stream().anyMatch(m -> m.startsWith(start));
    }

    @Test
    public void bannerShowsLoadedAndHides() throws Exception {
        launch();
        AdsCppManager.showAdPopup();
        run(1);

        PopupWindow popup = latestPopup();
        AdView banner = (AdView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertTrue(popup.isShowing());
        assertTrue(AdsCppManager.sAdsModule.isBannerAdLoaded());
        // The reported height is the banner's pixel height times 1.1, truncated: a 125 px banner
        // gives 137.5, so 137.
        assertEquals((int) (banner.getAdSize().getHeightInPixels(activity) * 1.1), AdsCppManager.getBannerHeight());

        // removeAds plus a refresh hides both the popup and the banner, yet a later showAdPopup
        // still opens the popup.
        AdsCppManager.removeAds();
        AdsCppManager.sAdsModule.refreshBanner();
        assertFalse(popup.isShowing());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AdsCppManager.showAdPopup();
        assertTrue(popup.isShowing());
    }

    @Test
    public void interstitialShowsBehindThePreLayerAndReportsItsEnd() throws Exception {
        // Written before launch() so the module reads it at start.
        prefs().edit().putBoolean("show_pre_interstitial_layer", true).commit();
        launch();
        // Discards the calls made during launch, so the next check sees only this show.
        nativeCalls();
        assertTrue(AdsCppManager.hasFillForInter());

        AdsCppManager.showFullScreenAdPopup();
        run(1);
        PopupWindow layer = latestPopup();
        assertTrue(layer.isShowing());
        assertEquals(List.of("nativeOpened()"), nativeCalls());
        // Two more seconds on, the layer's content is still visible while the ad is up.
        run(2);
        assertEquals(View.VISIBLE, layer.getContentView().getVisibility());

        closeAd();
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
        assertFalse(layer.isShowing());
    }

    @Test
    public void interstitialCannotShowSoTheGameIsCalledBack() throws Exception {
        launch();
        nativeCalls();
        // First attempt: an open cross promotion blocks the show. The flag is reset afterwards, so
        // the second attempt fails only because the interstitial was destroyed.
        CrossPromotion.isCPOpened = true;
        AdsCppManager.showFullScreenAdPopup(false);
        run(1);
        CrossPromotion.isCPOpened = false;
        AdsCppManager.sAdsModule.getSelectedInterstitial().destroy();
        AdsCppManager.moreGamesClicked();
        run(1);
        List<String> calls = nativeCalls();
        // Other calls may also be in the list; the test needs exactly two finish reports, with a
        // finish as the last call.
        assertEquals(2, calls.stream().filter("callBackAdFinished()"::equals).count());
        assertEquals("callBackAdFinished()", calls.get(calls.size() - 1));

        AdsCppManager.loadFullScreenAdPopup();
        run(1);
        assertTrue("loaded again", AdsCppManager.hasFillForInter());

        // With the activity finishing, a show request still reports the finish and nothing else.
        activity.finish();
        AdsCppManager.showFullScreenAdPopup();
        run(1);
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
    }

    @Test
    public void exitInterstitialShowsWhenOnAndLoaded() throws Exception {
        launch();
        nativeCalls();
        AdsCppManager.showExitFullScreenAdPopup();
        run(1);
        // The exit ad is on unless preferences turn it off, and launch loads it.
        assertTrue(AdsCppManager.sAdsModule.getInterOnExit().isShowing());
        closeAd();
        assertEquals(List.of("nativeOpened()", "callBackAdFinished()"), nativeCalls());
    }

    @Test
    public void exitInterstitialOffFinishesAtOnce() throws Exception {
        prefs().edit().putBoolean("interstitial_on_exit", false).commit();
        launch();
        nativeCalls();
        AdsCppManager.showExitFullScreenAdPopup(false);
        run(1);
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
    }

    @Test
    public void staticInterstitialShowsItsOwnAd() throws Exception {
        launch();
        nativeCalls();
        // true picks the separate static ad, so the main interstitial is not used up.
        AdsCppManager.showFullScreenAdPopup(true);
        run(1);
        assertEquals(List.of("nativeOpened()"), nativeCalls());
        assertTrue("the main one stays loaded", AdsCppManager.hasFillForInter());
        closeAd();
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
    }

    @Test
    public void staticInterstitialOffFinishesAtOnce() throws Exception {
        prefs().edit().putBoolean("interstitial_on_start_active", false).commit();
        launch();
        nativeCalls();
        // The exit call with true is the path that this preference switches off.
        AdsCppManager.showExitFullScreenAdPopup(true);
        run(1);
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
    }

    @Test
    public void inactiveInterstitialShowsOnlyAfterTheCooldown() throws Exception {
        // A cooldown of 0 leaves only the inactive time limit to pass.
        prefs().edit().putLong("inactive_interstitial_cool_down", 0).commit();
        launch();
        nativeCalls();
        // Away long enough for the app-open ad to expire, but under a second of wall clock.
        leaveAndReturn(Duration.ofHours(5), 0);
        // Zero ms of wall clock does not pass the limit even after five hours of looper time, so
        // the limit is measured in real time; the 1100 ms below does pass.
        assertTrue(logs("inactive ad").contains("inactive time limit didn't pass"));
        assertEquals(List.of(), nativeCalls());

        leaveAndReturn(Duration.ofHours(5), 1100);
        assertEquals(List.of("nativeOpened()"), nativeCalls());
        assertTrue(AdsCppManager.sAdsModule.getSelectedInterstitial().isShowing());
    }

    @Test
    public void appOpenAdShowsOnReturnReportsTapAndFetchesTheNext() throws Exception {
        launch();
        // Thirty seconds away is enough for the app-open ad to show on return.
        leaveAndReturn(Duration.ofSeconds(30), 0);
        assertTrue(logged("Ads", "AppOpenAd showing"));

        FullScreenAd.clickShowing();
        run(1);
        assertTrue(logs("FirebaseAnalytics").contains("event app_open_tap {ad_source=admob, app_open_tap=1}"));
        closeAd();
        // One app-open load happens at launch and another after the ad closes.
        assertEquals(2, logs("Ads").stream().filter(m -> m.startsWith("app open load ca-app-pub")).count());
    }

    @Test
    public void specialPlacementBannerSitsAtThePointAndReportsFill() throws Exception {
        launch();
        Thread game = new Thread(() -> { // the game's thread asks to show before the UI thread builds the popup
            AdsCppManager.createSpecificAd("banner", "MAP", 320, 50, 400, 100);
            AdsCppManager.changeVisibilityToSpecificAd("banner", "MAP", true);
        });
        game.start();
        game.join();
        run(1);
        // Fill is reported only for the placement and kind that were created.
        assertTrue(AdsCppManager.getIfHasFillForSpecificAdLocation("MAP", "banner"));
        assertFalse(AdsCppManager.getIfHasFillForSpecificAdLocation("LEVEL_START", "banner"));
        assertFalse(AdsCppManager.getIfHasFillForSpecificAdLocation("MAP", "video_widget"));

        // Asked again, this time from the test's main thread, before the popup is checked.
        AdsCppManager.changeVisibilityToSpecificAd("banner", "MAP", true);
        run(1);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        int height = activity.getWindow().getDecorView().getHeight();
        // The tag holds the top-left point. x is 400 minus half the 320 width, and y is the window
        // height minus 100 minus half the 50 height. With an 800 px window that gives (240, 675).
        assertEquals("y counted from the bottom", new Point(400 - 160, height - 100 - 25), popup.getContentView().getTag());
        AdsCppManager.changeVisibilityToSpecificAd("banner", "MAP", false);
        run(1);
        assertFalse(popup.isShowing());
    }

    @Test
    public void premiumGetsNoBannerAndNoInterstitial() throws Exception {
        launch();
        nativeCalls();
        // Premium turns both ad kinds off, yet the full-screen request still answers the game with
        // a finish.
        AdsCppManager.updateIsPremium(true);

        AdsCppManager.showAdPopup();
        AdsCppManager.showFullScreenAdPopup();
        run(1);
        // No popup at all, not even a hidden one.
        assertNull(latestPopup());
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
        assertEquals(0, AdsCppManager.getBannerHeight());
    }

    @Test
    public void adSoundFollowsMute() {
        // Needs no launch; the volume lines are read straight from the log.
        AdsCppManager.setMobileAdsMute(true);
        AdsCppManager.setMobileAdsMute(false);
        assertEquals(List.of("app volume set to 0.0", "app volume set to 1.0"), logs("Ads"));
    }

    @Test
    public void testDeviceIdIsTheUpperCaseMd5OfTheAndroidId() throws Exception {
        launch();
        byte[] digest = MessageDigest.getInstance("MD5").digest(ANDROID_ID.getBytes());
        String expected = String.format("%032X", new BigInteger(1, digest));
        // %032X pads the value to 32 hex digits. This check makes sure some byte of the digest has
        // a leading 0, so the padding is exercised.
        assertTrue("a byte below 0x10 is in the digest", expected.matches("(..)*0.(..)*"));

        assertEquals(expected, AdsCppManager.getTestDeviceId());
        // md5 of the same ID, upper-cased, must match too.
        assertEquals(expected, AdsCppManager.md5(ANDROID_ID).toUpperCase());
        AdsCppManager.startAdmobMediationTestMenu();
        assertTrue(logs("Ads").contains("request configuration set to RequestConfiguration{testDeviceIds=["
                + expected + ", " + expected + "], tagForChildDirectedTreatment=-1}"));
        assertEquals("com.google.android.ads.mediationtestsuite.activities.HomeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adUnitsComeFromRemoteConfigThenResources() throws Exception {
        String bannerResource = app().getString(com.nortarix.monetization.R.string.admob_banner_ad_unit_id);
        assertEquals(bannerResource, AdsUnitProvider.getAdUnit(app(), AdType.BANNER));
        prefs().edit().putString("admob_banner_unit_id", "").putString("admob_inter_unit_id", "ca-app-pub-1/2").commit();
        assertEquals("an empty remote value falls back", bannerResource, AdsUnitProvider.getAdUnit(app(), AdType.BANNER));
        assertEquals("ca-app-pub-1/2", AdsUnitProvider.getAdUnit(app(), AdType.INTERSTITIAL));
        // An unknown type and the MoPub native banner have no unit and give null; MoPub video
        // takes its unit from the resource.
        assertNull(AdsUnitProvider.getAdUnit(app(), AdType.UNKNKOWN));
        assertEquals(app().getString(com.nortarix.monetization.R.string.mopub_rewardedvideo_ad_unit_id),
                AdsUnitProvider.getAdUnit(app(), AdType.VIDEO, AdsUnitProvider.MEDIATOR_MOPUB));
        assertNull(AdsUnitProvider.getAdUnit(app(), AdType.NATIVE_BANNER, AdsUnitProvider.MEDIATOR_MOPUB));

        launch();
        // The trailing space makes the prefix match only the exact unit ca-app-pub-1/2, not a
        // longer one that starts with it.
        assertTrue(logged("Ads", "interstitial load ca-app-pub-1/2 "));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
