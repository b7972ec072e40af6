/*
 * Keeps the activity and the leaderboard and achievement helpers passed in at construction, and
 * leaves sign-in to subclasses. Activity results enter through onActivityResult, which passes only
 * sign-in results on to onSignInResult. onSignInSuccess and onSignInFailure are hooks whose
 * defaults only log.
 */
package gallatia.space.api;

import android.app.Activity;
import android.content.Intent;

import com.nortarix.global_module.Logger;

/**
 * A games platform: sign-in, and the leaderboards and achievements behind it.
 */
public abstract class AbstractPlatformApi {
    protected final Activity _activity;
    private final AbstractLeaderboardsApi _leaderboards;
    private final AbstractAchievementsApi _achievements;

    public AbstractPlatformApi(final Activity activity, final AbstractLeaderboardsApi leaderboards,
                               final AbstractAchievementsApi achievements) {
        _activity = activity;
        _leaderboards = leaderboards;
        _achievements = achievements;
    }

    public Activity getActivity() {
        return _activity;
    }

    public AbstractLeaderboardsApi getLeaderboards() {
        return _leaderboards;
    }

    public AbstractAchievementsApi getAchievements() {
        return _achievements;
    }

    public abstract void signIn();

    public abstract void silentSignIn();

    protected abstract void onSignInResult(final int requestCode, final Intent data);

    protected void onSignInSuccess() {
        Logger.logmsg("GeneralAllMsg", "Signed in to the games platform");
    }

    protected void onSignInFailure(final String error) {
        Logger.logmsg("GeneralAllMsg", "Sign in failed: %s", error);
    }

    /**
     * Only the sign-in screen's result is handled here.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // LEADERBOARD_UI, ACHIEVEMENTS_UI and every other code are dropped. resultCode is not
        // passed on, so onSignInResult must judge the outcome from the request code and data
        // alone.
        if (requestCode == PlatformRequestCode.SIGN_IN.getId()) {
            onSignInResult(requestCode, data);
        }
    }
}
