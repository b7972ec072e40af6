/*
 * Adapts a Google Play Games AchievementsClient to the app's achievements interface. Increment and
 * unlock pass straight through, and showing achievements opens the Play Games UI from the
 * platform's current activity.
 */
package gallatia.space.api.google;

import android.content.Intent;

import gallatia.space.api.AchievementsClientApi;
import gallatia.space.api.Platform;
import gallatia.space.api.PlatformRequestCode;

import com.google.android.gms.games.AchievementsClient;

public class GoogleAchievementsClientApi implements AchievementsClientApi {
    private final AchievementsClient _achievementsClient;

    public GoogleAchievementsClientApi(final AchievementsClient client) {
        _achievementsClient = client;
    }

    @Override
    public void increment(final String achievementId, final int numSteps) {
        _achievementsClient.increment(achievementId, numSteps);
    }

    @Override
    public void showAchievements() {
        // The intent arrives asynchronously, and only the success path is handled. The UI is
        // started with the ACHIEVEMENTS_UI request code, so its result can be matched to this
        // request.
        _achievementsClient.getAchievementsIntent()
                .addOnSuccessListener(intent -> {
                    Platform.getApiInstance()
                            .getActivity()
                            .startActivityForResult(intent, PlatformRequestCode.ACHIEVEMENTS_UI.getId());
                });
    }

    @Override
    public void unlock(final String achievementId) {
        _achievementsClient.unlock(achievementId);
    }
}
