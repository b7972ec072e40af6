// Stand-in for Play Games' LeaderboardsClient: logs scores, and hands back the intent of a
// leaderboard's screen.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    private final GoogleSignInAccount mAccount;

    LeaderboardsClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    /**
     * Only logs here; the real client sends the score to Play Games services.
     */
    public void submitScore(String leaderboardId, long score) {
        Log.i("PlayGames", mAccount.getEmail() + " submitted score " + score + " to leaderboard " + leaderboardId);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }
}
