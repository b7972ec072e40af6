/*
 * The client that AbstractLeaderboardsApi forwards score submissions and the leaderboard screen
 * to.
 */
package gallatia.space.api;

public interface LeaderboardsClientApi {
    void showLeaderboards(String leaderboardId);

    void submitScore(String leaderboardId, long score);
}
