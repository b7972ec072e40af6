package gallatia.space;

import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.VideoAds;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VideoTest extends GameTest {
    /**
     * This is used to compare load requests of one kind before and after time spent away.
     */
    private static long loads(String kind) {
        return logs("Ads").stream().filter(m -> m.startsWith(kind + " load ca-app-pub")).count();
    }

    private static String last(List<String> calls) {
        // This throws on an empty list, so it is used only where a callback is sure to have
        // arrived.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void rewardedVideoWatchedToTheEndIsNotSkipped() throws Exception {
        launch();
        activity.onCocosLoaded();
        nativeCalls();

        VideoAds.Show("shop");
        run(1);
        List<String> calls = nativeCalls();
        assertEquals("nativeOpened()", calls.get(0));
        assertTrue("availability pushed", calls.contains("callBackVideoAvailable(true)"));
        // Closed after 16 in all, the video counts as watched, and the next video is already
        // loaded.
        run(15);
        closeAd();
        assertEquals(List.of("callBackVideoFinished(shop, false)"), nativeCalls());
        assertTrue("the next video is loaded", AdsModule.hasVideoAd());
    }

    @Test
    public void rewardedVideoClosedEarlyIsSkipped() throws Exception {
        launch();
        VideoAds.Show("shop");
        run(16);
        closeAd();
        assertEquals("callBackVideoFinished(shop, false)", last(nativeCalls()));

        // Closed after only run(5), this video reports skipped true, while run(16) gave false, so
        // the cut-off lies between the two.
        VideoAds.Show("lives");
        run(5);
        nativeCalls();
        closeAd();
        assertEquals(List.of("callBackVideoFinished(lives, true)"), nativeCalls());
    }

    @Test
    public void fakeNoFillFallsBackToTheRewardedInterstitial() throws Exception {
        prefs().edit().putBoolean("fake_no_fill_for_rv", true).commit();
        launch();
        activity.onCocosLoaded();
        nativeCalls();
        assertTrue("the rewarded interstitial stands in", VideoAds.canShow());

        VideoAds.Show("revive");
        run(16);
        assertTrue(logs("Ads").stream().anyMatch(m -> m.startsWith("RewardedInterstitialAd reward")));
        closeAd();
        assertEquals("callBackVideoFinished(revive, false)", last(nativeCalls()));
    }

    @Test
    public void noVideoAndNoFallbackIsSkippedAtOnce() throws Exception {
        prefs().edit().putBoolean("fake_no_fill_for_rv", true).putBoolean("interstitial_instead_of_rv_when_no_fill", false).commit();
        launch();
        nativeCalls();
        assertFalse(VideoAds.canShow());

        VideoAds.Show("revive");
        // With both the video and its fallback off, the show reports skipped at once, before any
        // time has run.
        assertEquals(List.of("callBackVideoFinished(revive, true)"), nativeCalls());
    }

    @Test
    public void expiredAdsAreReloadedOnResume() throws Exception {
        launch();
        long videoLoads = loads("rewarded");
        long interLoads = loads("interstitial");
        // Fifty minutes away is not yet expiry. Ten more, sixty in all, must reload the rewarded
        // video exactly once and the interstitial at least once.
        leaveAndReturn(Duration.ofMinutes(50), 0);
        assertEquals("not yet expired", videoLoads, loads("rewarded"));
        assertEquals(interLoads, loads("interstitial"));

        leaveAndReturn(Duration.ofMinutes(10), 0);
        assertEquals(videoLoads + 1, loads("rewarded"));
        assertTrue(loads("interstitial") > interLoads);
        assertTrue(AdsCppManager.hasFillForInter());
    }

    @Test
    public void loadRewardedVideoRetriesAfterNoFill() throws Exception {
        network(false);
        launch();
        // The network is turned off again after launch, so the manual load below finds no network
        // and leaves no video.
        network(false);
        assertFalse(AdsModule.hasVideoAd());
        AdsCppManager.sAdsModule.loadRewardedVideo();
        run(1);
        assertFalse(AdsModule.hasVideoAd());

        network(true);
        run(120);
        assertTrue(AdsModule.hasVideoAd());
    }
}
