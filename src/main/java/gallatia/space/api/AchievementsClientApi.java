/*
 * The client that AbstractAchievementsApi forwards unlocks, step increments and the achievements
 * screen to.
 */
package gallatia.space.api;

public interface AchievementsClientApi {
    void increment(String achievementId, int numSteps);

    void showAchievements();

    void unlock(String achievementId);
}
