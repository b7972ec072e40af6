/*
 * Achievements backend whose getClient always returns null, so it never supplies a client to call.
 */
package gallatia.space.api.dummy;

import gallatia.space.api.AbstractAchievementsApi;
import gallatia.space.api.AchievementsClientApi;

public class DummyAchievementsApi extends AbstractAchievementsApi {
    @Override
    protected AchievementsClientApi getClient() {
        return null;
    }
}
