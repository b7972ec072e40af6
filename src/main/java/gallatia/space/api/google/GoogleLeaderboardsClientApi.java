/*
 * Adapts a Google Play Games LeaderboardsClient to the app's leaderboards interface. Score
 * submission passes straight through, and showing a leaderboard opens the Play Games UI for that
 * leaderboard id.
 */
package gallatia.space.api.google;

import android.content.Intent;

import gallatia.space.api.LeaderboardsClientApi;
import gallatia.space.api.Platform;
import gallatia.space.api.PlatformRequestCode;

import com.google.android.gms.games.LeaderboardsClient;

public class GoogleLeaderboardsClientApi implements LeaderboardsClientApi {
    private final LeaderboardsClient _leaderboardsClient;

    public GoogleLeaderboardsClientApi(final LeaderboardsClient client) {
        _leaderboardsClient = client;
    }

    @Override
    public void showLeaderboards(final String leaderboardId) {
        // The intent arrives asynchronously, and only the success path is handled. The UI is
        // started with the LEADERBOARD_UI request code, so its result can be matched to this
        // request.
        _leaderboardsClient.getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(intent -> {
                    Platform.getApiInstance()
                            .getActivity()
                            .startActivityForResult(intent, PlatformRequestCode.LEADERBOARD_UI.getId());
                });
    }

    @Override
    public void submitScore(final String leaderboardId, final long score) {
        _leaderboardsClient.submitScore(leaderboardId, score);
    }
}
