/*
 * Checks two small rules: the banner height read before any banner exists, and how Logger formats,
 * tags and filters messages.
 */
package gallatia.space;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsCppManager;

import gallatia.space.main.GallaTiaOriginal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class RulesTest extends GameTest {
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void bannerHeightBeforeTheBannerIsMadeFollowsTheAdaptiveFlag() {
        Robolectric.buildActivity(GallaTiaOriginal.class).create();
        // With adaptive banners, 60 dp plus 10% gives 66. Turning the flag off is seen on the very
        // next call without a relaunch, where 90 dp plus 10% gives 99.
        assertEquals("adaptive 60 dp, plus 10%", 66, AdsCppManager.getBannerHeight());
        prefs().edit().putBoolean("use_adaptive_banners", false).commit();
        assertEquals("smart banner 90 dp, plus 10%", 99, AdsCppManager.getBannerHeight());
    }

    @Test
    public void loggerFormatsWhatFitsAndNeverThrows() {
        Logger.logmsg("t", "unit [%s]");
        Logger.logmsg("t", "level %d", "seven");
        Logger.logmsg("t", "level %d", 7);
        Logger.logmsg(new String[]{"a", "b"}, "%s", "both");
        Logger.logmsg(RulesTest.class, "t", "from %s", "a class");
        Logger.setJavaLogFlagEnable(false);
        Logger.logmsg("t", "off");

        // Text that cannot be formatted is logged raw, without throwing. A class tag prefixes its
        // simple name, an array tag logs under "b", and nothing is logged once logging is
        // disabled.
        assertEquals(List.of("unit [%s]", "level %d", "level 7", "RulesTest: from a class"), logs("t"));
        assertEquals(List.of("both"), logs("b"));
    }
}
