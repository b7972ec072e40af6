// Stand-in for Play Games' AchievementsClient: logs unlocks and increments, and hands back the
// intent of the achievements screen.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    private final GoogleSignInAccount mAccount;

    AchievementsClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    /**
     * Only logs here; the real client sends the unlock to Play Games services.
     */
    public void unlock(String achievementId) {
        Log.i("PlayGames", mAccount.getEmail() + " unlocked achievement " + achievementId);
    }

    public void increment(String achievementId, int numSteps) {
        Log.i("PlayGames", mAccount.getEmail() + " incremented achievement " + achievementId + " by " + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
