/*
 * Sets the player state that the native game reports, sends one report of each kind through
 * FireBaseAnalytics, and compares the logged events in order.
 */
package gallatia.space;

import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.FireBaseAnalytics;

import gallatia.space.host.NativeGame;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class AnalyticsTest extends GameTest {
    @Test
    public void reportsAreLoggedWithTheirParameters() throws Exception {
        launch();
        // Level, max level and coins come back as i_level, i_max_level and i_balance on the banner
        // tap event.
        NativeGame.level = 7;
        NativeGame.maxLevel = 9;
        NativeGame.coins = 120;
        // Clears earlier logs; nativeCalls() empties every tag, so only these reports are read.
        nativeCalls();

        FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_TAP);
        FireBaseAnalytics.sendFireBasePaidEvent(AdType.VIDEO, 1500, "USD", 2, "unit-1", "admob");
        FireBaseAnalytics.reportFireBaseSimpleEvent("shop_open", "Placment", "map");
        FireBaseAnalytics.reportAdsExceptionCatch(FireBaseAnalytics.ADS_EXCEPTION_BANNER);
        FireBaseAnalytics.reportAppOpenTap(activity);
        run(1);

        // Parameters are listed sorted by key. The video type is logged as RV, and the banner
        // exception constant yields the event ads_exception_3.
        assertEquals(List.of(
                "event banner_tap {Placment=banner, i_balance=120, i_level=7, i_max_level=9}",
                "event ad_paid {ad_currency=USD, ad_mediation_network=admob, ad_precision=2, ad_type=RV, ad_unit=unit-1, ad_value=1500}",
                "event shop_open {Placment=map}",
                "event ads_exception_3 {}",
                "event app_open_tap {ad_source=admob, app_open_tap=1}"), logs("FirebaseAnalytics"));
    }
}
