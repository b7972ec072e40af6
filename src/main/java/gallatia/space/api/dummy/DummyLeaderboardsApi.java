/*
 * Leaderboards backend whose getClient always returns null, so it never supplies a client to call.
 */
package gallatia.space.api.dummy;

import gallatia.space.api.AbstractLeaderboardsApi;
import gallatia.space.api.LeaderboardsClientApi;

public class DummyLeaderboardsApi extends AbstractLeaderboardsApi {
    @Override
    protected LeaderboardsClientApi getClient() {
        return null;
    }
}
