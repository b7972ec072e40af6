/*
 * Subclasses provide the client through getClient, which each method asks anew, so a client set or
 * cleared later takes effect on the next call.
 */
package gallatia.space.api;

/**
 * Achievement calls from the game, forwarded to the client; nothing happens while there is none.
 */
public abstract class AbstractAchievementsApi {
    protected abstract AchievementsClientApi getClient();

    public void unlock(final String achievementId) {
        // Read once into a local, so the null check and the call use the same reference.
        final AchievementsClientApi client = getClient();
        if (client != null) {
            client.unlock(achievementId);
        }
    }

    public void increment(final String achievementId, final int numSteps) {
        final AchievementsClientApi client = getClient();
        if (client != null) {
            client.increment(achievementId, numSteps);
        }
    }

    public void showAchievements() {
        final AchievementsClientApi client = getClient();
        if (client != null) {
            client.showAchievements();
        }
    }
}
