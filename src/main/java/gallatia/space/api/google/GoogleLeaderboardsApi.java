/*
 * Builds a Google Play Games leaderboards client on demand. It uses the platform's current
 * activity and the last signed-in Google account, and returns null while no account is signed in.
 */
package gallatia.space.api.google;

import android.app.Activity;

import gallatia.space.api.AbstractLeaderboardsApi;
import gallatia.space.api.LeaderboardsClientApi;
import gallatia.space.api.Platform;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

public class GoogleLeaderboardsApi extends AbstractLeaderboardsApi {
    @Override
    protected LeaderboardsClientApi getClient() {
        final Activity activity = Platform.getApiInstance().getActivity();
        final GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        // A null account means nobody is signed in yet, so no client can be built.
        if (signedInAccount == null) {
            return null;
        }
        // Each call creates a new wrapper, so the client is always bound to the account signed in
        // at that moment.
        return new GoogleLeaderboardsClientApi(Games.getLeaderboardsClient(activity, signedInAccount));
    }
}
