/*
 * Checks the EEA location flag and the personalized-ads choice: what is stored in preferences,
 * what reaches the native game, and what ad requests carry.
 */
package gallatia.space;

import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConsentTest extends GameTest {
    @Test
    public void eeaLocationIsStoredAndSentToTheGame() throws Exception {
        launch();
        nativeCalls();
        // The flag is stored and sent to the game at once; getBoolean defaults to true, so a
        // missing key would fail the check.
        AdsCppManager.setLocationToEEA(false);

        assertFalse(prefs().getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, true));
        assertEquals(List.of("setUserInEea(false)"), nativeCalls());
        AdsCppManager.sAdsModule.consentRequestByGoogle();
        run(1);
        assertTrue(logs("Consent").contains("consent info updated: in EEA or unknown false, status UNKNOWN"));
    }

    @Test
    public void consentAnswerAfterTheEngineLoadedGoesToTheGameUnlessStored() throws Exception {
        launch();
        // The engine-loaded step can itself send the stored flag; the nativeCalls() below discards
        // that.
        activity.onCocosLoaded();
        nativeCalls();

        AdsCppManager.sAdsModule.consentRequestByGoogle();
        run(1);
        assertEquals("a stored answer wins", List.of(), nativeCalls());
        assertTrue(AdsCppManager.sAdsModule.getIsLocationSaved());

        // With the stored answer removed, the consent answer goes to the game.
        prefs().edit().remove(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA).commit();
        AdsCppManager.sAdsModule.consentRequestByGoogle();
        run(1);
        assertEquals(List.of("setUserInEea(true)"), nativeCalls());
    }

    @Test
    public void npaChoiceIsStoredAnsweredAndSentOnRequests() throws Exception {
        launch();
        AdsModule module = AdsCppManager.sAdsModule;
        // -1 in both means no choice has been made yet; a choice sets one of them to 1 and the
        // other to 0.
        assertEquals(-1, module.getUserUsePersonalizedAds());
        assertEquals(-1, module.getUserUseNonPersonalizedAds());

        AdsCppManager.setUseNonPersonalizedAds(true);
        assertEquals(0, module.getUserUsePersonalizedAds());
        assertEquals(1, module.getUserUseNonPersonalizedAds());
        // The same call stores the child tag and puts tagForChildDirectedTreatment=1 into the
        // request configuration.
        assertTrue(prefs().getBoolean(AdsModule.KEY_TAG_FOR_CHILDREN, false));
        assertTrue(logs("Ads").stream().anyMatch(m -> m.endsWith("tagForChildDirectedTreatment=1}")));
        module.handleGDPR();
        // A second launch builds a new module, whose fresh loads carry npa=1; the local reference
        // is then refreshed from AdsCppManager.
        launch();
        AdsCppManager.showAdPopup();
        run(1);
        for (String kind : new String[]{"rewarded", "interstitial", "banner"}) {
            assertTrue(kind, logs("Ads").stream().anyMatch(m -> m.startsWith(kind + " load ") && m.endsWith("AdMobAdapter=Bundle[{npa=1}]}")));
        }
        module = AdsCppManager.sAdsModule;

        AdsCppManager.setUseNonPersonalizedAds(false);
        assertEquals(1, module.getUserUsePersonalizedAds());
        assertEquals(0, module.getUserUseNonPersonalizedAds());
        // Choosing personalized ads removes the child tag key rather than storing false.
        assertFalse(prefs().contains(AdsModule.KEY_TAG_FOR_CHILDREN));
    }
}
