// Stand-in for Google Play Games' Games entry point: there is no Games service here. Only a test's
// own call (signInForTest) signs a player in. For that player, submitted scores (the best per
// leaderboard) and unlocked achievements are kept, and the screen intents name what they show:
// the leaderboard with the player's score on it, and the unlocked achievements.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

	public static final Api API = new Api("games");
	public static final Scope SCOPE_GAMES = new Scope("games");

	public static final String ACTION_SHOW_LEADERBOARD = Games.class.getName() + ".SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ACHIEVEMENTS = Games.class.getName() + ".SHOW_ACHIEVEMENTS";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
	public static final String EXTRA_SCORE = "score";
	public static final String EXTRA_UNLOCKED = "unlocked";

	private static String playerId;
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();
	private static final Set<String> unlocked = new LinkedHashSet<String>();

	private Games() {
	}

	/** Test-only: signs the given player in (null signs out); a new player starts with nothing. */
	public static void signInForTest(String player) {
		playerId = player;
		bestScores.clear();
		unlocked.clear();
	}

	/** Whether a player is signed in, so a client can connect. */
	public static boolean isSignedIn() {
		return playerId != null;
	}

	private static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("The Games client is not connected");
		}
	}

	public static final class Leaderboards {

		private Leaderboards() {
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			checkConnected(client);
			Intent intent = new Intent(ACTION_SHOW_LEADERBOARD)
					.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
			Long best = bestScores.get(leaderboardId);
			if (best != null) {
				intent.putExtra(EXTRA_SCORE, best.longValue());
			}
			return intent;
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}
	}

	public static final class Achievements {

		private Achievements() {
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_SHOW_ACHIEVEMENTS)
					.putExtra(EXTRA_UNLOCKED, unlocked.toArray(new String[0]));
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			checkConnected(client);
			unlocked.add(achievementId);
		}
	}
}
