// Stand-in for Google Play Games services: one local player; snapshots, achievements and scores kept in memory.
package com.google.android.gms.games;

import android.content.Intent;
import android.view.View;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps unlocked achievements and scores in static memory shared by every client and lost when the
 * process ends, not on Play Games servers.
 */
public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final Snapshots SnapshotsApi = new Snapshots();

    private Games() {}

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    // No popups are drawn here.
    public static void setViewForPopups(GoogleApiClient client, View view) {}

    public static final class Players {
        private static final Player LOCAL_PLAYER = new Player("local_player");

        private Players() {}

        // The signed-in local player, or null when the client is not connected.
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? LOCAL_PLAYER : null;
        }
    }

    public static final class Achievements {
        private static final Set<String> unlocked = new HashSet<>();

        private Achievements() {}

        public static void unlock(GoogleApiClient client, String id) {
            if (!client.isConnected()) return;
            synchronized (unlocked) {
                unlocked.add(id);
            }
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        // For tests: whether the local player has unlocked this achievement.
        public static boolean isUnlocked(String id) {
            synchronized (unlocked) {
                return unlocked.contains(id);
            }
        }
    }

    public static final class Leaderboards {
        private static final Map<String, Long> scores = new HashMap<>();

        private Leaderboards() {}

        public static void submitScore(GoogleApiClient client, String id, long score) {
            if (!client.isConnected()) return;
            synchronized (scores) {
                // Keeps the last score even when it is lower, unlike Play Games leaderboards,
                // which keep the player's best.
                scores.put(id, score);
            }
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", id);
        }

        // For tests: the last score submitted to this leaderboard, or null.
        public static Long getScore(String id) {
            synchronized (scores) {
                return scores.get(id);
            }
        }
    }
}
