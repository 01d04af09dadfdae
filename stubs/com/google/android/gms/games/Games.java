package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play games services, a game server not rebuilt here: its leaderboard keeps
 * each score submitted through a connected client.
 */
public final class Games {

    public static final Object API = new Object();
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static class Leaderboards {
        public final List<String> submitted = new CopyOnWriteArrayList<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
            submitted.add(leaderboardId + "=" + score);
        }
    }
}
