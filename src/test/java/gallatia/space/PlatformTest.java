/*
 * Drives the platform layer from the game's start through the helpers of GameTest. Each test
 * launches the game, waits for the sign-in screen, and answers it OK or cancelled. It then checks
 * the PlayGames and GeneralAllMsg logs and which screen opened last. Sign-in state carries over to
 * a second launch within one test, and a hand-built dummy api must do nothing visible.
 */
package gallatia.space;

import gallatia.space.api.AbstractPlatformApi;
import gallatia.space.api.Platform;
import gallatia.space.api.PlatformRequestCode;
import gallatia.space.api.dummy.DummyPlatformApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlatformTest extends GameTest {
    /** Starts the game and waits for the sign-in screen that silent sign-in falls back to. */
    private ShadowActivity.IntentForResult signInScreen() throws Exception {
        launch();
        assertTrue(nativeCalls().contains("nativeOpened()"));
        // This gives the sign-in fallback time to open. The request-code check makes sure the last
        // screen is the SIGN_IN one and not some other screen.
        run(4);
        ShadowActivity.IntentForResult screen = lastScreen();
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), screen.requestCode);
        return screen;
    }

    @Test
    public void signInScreenSignsInAndALaterStartSkipsIt() throws Exception {
        answer(signInScreen(), true);
        assertTrue(logs("GoogleSignIn").contains("signed in player@example.com"));
        // Index 0 of the PlayGames log is this pop-ups line, which is why the later tests read
        // their own entries from index 1.
        assertTrue(logs("PlayGames").get(0).startsWith("pop-ups for player@example.com"));

        // A second launch in the same test keeps the account just signed in, so no screen opens
        // and the skip message is logged instead.
        launch();
        run(5);
        assertNull(lastScreen());
        assertTrue(logs("GeneralAllMsg").contains("Not need to sign in. Already has a valid account"));
    }

    @Test
    public void expiredAccountSignsInSilentlyAndCancelledScreenFails() throws Exception {
        answer(signInScreen(), true);
        // This lets enough time pass for the account to count as expired, so the next launch logs
        // a silent sign-in rather than the skip message.
        run(2 * 60 * 60);
        launch();
        assertTrue(logs("GeneralAllMsg").contains("Silently sign in successfully"));

        Platform.getApiInstance().signIn();
        run(5);
        answer(lastScreen(), false);
        assertTrue(logs("GeneralAllMsg").contains("Sign in failed: java.lang.IllegalStateException: Sign-in cancelled"));
    }

    @Test
    public void leaderboardsSendScoresAndOpenOnlyForASignedInPlayer() throws Exception {
        ShadowActivity.IntentForResult screen = signInScreen();
        AbstractPlatformApi api = Platform.getApiInstance();
        // Before the screen is answered no player is signed in, so these calls must neither log to
        // PlayGames nor open a screen.
        api.getLeaderboards().submitScore("lb", 10);
        api.getLeaderboards().showLeaderboards("lb");
        run(1);
        assertNull(lastScreen());

        answer(screen, true);
        api.getLeaderboards().submitScore("lb", 10);
        api.getLeaderboards().showLeaderboards("lb");
        run(1);
        // subList(1, 2) skips the pop-ups line. Finding the post-sign-in score at index 1 also
        // proves that the first submitScore was not logged.
        assertEquals(List.of("player@example.com submitted score 10 to leaderboard lb"), logs("PlayGames").subList(1, 2));
        assertEquals(PlatformRequestCode.LEADERBOARD_UI.getId(), lastScreen().requestCode);
    }

    @Test
    public void achievementsUnlockIncrementAndOpenOnlyForASignedInPlayer() throws Exception {
        ShadowActivity.IntentForResult screen = signInScreen();
        AbstractPlatformApi api = Platform.getApiInstance();
        api.getAchievements().unlock("first_win");
        api.getAchievements().showAchievements();
        run(1);
        assertNull(lastScreen());

        answer(screen, true);
        api.getAchievements().unlock("first_win");
        api.getAchievements().increment("collector", 2);
        api.getAchievements().showAchievements();
        run(1);
        assertEquals(List.of("player@example.com unlocked achievement first_win", "player@example.com incremented achievement collector by 2"),
                logs("PlayGames").subList(1, 3));
        assertEquals(PlatformRequestCode.ACHIEVEMENTS_UI.getId(), lastScreen().requestCode);
    }

    @Test
    public void dummyPlatformDoesNothing() throws Exception {
        launch();
        run(4);
        // This drains the sign-in screen that the launch opened, so the assertNull below concerns
        // only what the dummy api does.
        lastScreen();
        DummyPlatformApi dummy = new DummyPlatformApi(activity);
        dummy.silentSignIn();
        dummy.signIn();
        dummy.getLeaderboards().submitScore("lb", 1);
        dummy.getAchievements().showAchievements();
        run(5);
        assertNull(lastScreen());
        assertTrue(logs("PlayGames").isEmpty());
    }
}
