package gallatia.space.api;

/**
 * Leaderboard calls from the game, forwarded to the client; nothing happens while there is none.
 */
public abstract class AbstractLeaderboardsApi {
    protected abstract LeaderboardsClientApi getClient();

    public void submitScore(final String leaderboardId, final long score) {
        final LeaderboardsClientApi client = getClient();
        if (client != null) {
            client.submitScore(leaderboardId, score);
        }
    }

    public void showLeaderboards(final String leaderboardId) {
        final LeaderboardsClientApi client = getClient();
        if (client != null) {
            client.showLeaderboards(leaderboardId);
        }
    }
}
