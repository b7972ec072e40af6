/*
 * Platform backend that performs no sign-in. It gives the base class the null-client leaderboard
 * and achievement backends, and its sign-in, silent sign-in and result callback all return without
 * doing anything.
 */
package gallatia.space.api.dummy;

import android.app.Activity;
import android.content.Intent;

import gallatia.space.api.AbstractPlatformApi;

public class DummyPlatformApi extends AbstractPlatformApi {
    public DummyPlatformApi(final Activity activity) {
        super(activity, new DummyLeaderboardsApi(), new DummyAchievementsApi());
    }

    @Override
    protected void onSignInResult(final int requestCode, final Intent data) {
        return;
    }

    @Override
    public void signIn() {
        return;
    }

    @Override
    public void silentSignIn() {
        return;
    }
}
