/*
 * Android host activity that starts the libGDX game and answers its ActionResolver calls with
 * platform services: banner and interstitial ads, Play Games sign-in, leaderboard and
 * achievements, sharing, toasts and an in-app purchase that removes ads. Calls from the game may
 * arrive off the UI thread, so most methods post their work with runOnUiThread. The Games client
 * connects in onStart and disconnects in onStop, and onConnectionFailed starts at most one sign-in
 * resolution at a time, whose result returns through onActivityResult. A successful "noads"
 * purchase writes IS_ADS_REMOVED to the game's preferences, which showInterstitial checks before
 * showing.
 */
package com.renreto.speedrace;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.renreto.speedrace.Screen.HomeScreen;
import com.renreto.speedrace.utils.ActionResolver;

import inapp.IabResult;
import inapp.Inapp;
import inapp.InappListener;
import inapp.Inventory;
import inapp.Purchase;

public class AndroidLauncher extends AndroidApplication implements
		ActionResolver,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, InappListener {

	/**
	 * Created once in onCreate but attached to the window only the first time showBannerAd runs.
	 */
	private AdView adView;
	private InterstitialAd interstitialAd;

	private static final String LEADERBOARD_ID = "CgkI7OidrPMSEAIQAA";
	private static final int REQUEST_LEADERBOARD = 66666;
	private static final int REQUEST_ACHIEVMENTS = 55555;

	/**
	 * Request code for the sign-in resolution activity; onActivityResult matches it to clear the
	 * resolving flag and reconnect.
	 */
	private static int RC_SIGN_IN = 9001;
	private GoogleApiClient apiClient;
	/**
	 * Allows one automatic sign-in attempt; onConnectionFailed clears it after using it, and
	 * showLeaderboard or showAchievments set it again when the user asks for a screen while
	 * disconnected.
	 */
	private boolean mAutoStartSignInflow = true;
	private MySpeedRaceGame game;
	/**
	 * True while a sign-in resolution is showing, so further failure callbacks are ignored until
	 * onActivityResult or a failed resolution attempt clears it.
	 */
	private boolean mResolvingConnectionFailure = false;

	/**
	 * Purchase helper; its outcomes come back through this activity's InappListener methods.
	 */
	private Inapp inapp;
	private String base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA"
			+ "wCWVfXRxtYq/y8og57sF+PRG/vQgToFaKFtqXlRb"
			+ "pqB+8Xci3snO/BBP3QwTcO74BZlOw47nTSZrLns+3rmeJKzJ9c8+V4G/iH+k9ATd"
			+ "Szv1q32iR3t4fz/+yNyS0of2mxaYTCl+pMoaE0SfrgREJydhcYNM0vWlqEXkgivY"
			+ "f7LxyqpiYGRRmAapUKKk0dd3R1MWxhdVK6umR2HyIjPIJUqPZWtUvSGYvYC8n7WS"
			+ "7ywB3WTcEY0GvgiLlCC//IeLGMGh1ggFMMsBkuHgNfmXZ6fOkYNXsVae2mro21P9"
			+ "XaCwHqSJmFbhgbKRrIBEIc8IJS2Ve7pecKeq+Enl4Uu4zQIDAQAB";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		// The game receives this activity as its ActionResolver, so its platform calls route back
		// here.
		game = new MySpeedRaceGame(this);
		initialize(game, config);

		// Built here but not connected until onStart.
		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.banner_ad_id));
		adView.loadAd(new AdRequest.Builder().build());
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
		// The listener below sends a new ad request after each close or load failure, so a later
		// showInterstitial can find a loaded ad.
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Interstitial is now worn off so .....again load new
				interstitialAd.loadAd(new AdRequest.Builder()
						.addTestDevice("DBAFBEE59DB3338EB99F0422757B2D54")
						.build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				interstitialAd.loadAd(new AdRequest.Builder()
						.addTestDevice("DBAFBEE59DB3338EB99F0422757B2D54")
						.build());
			}
		});

		inapp = new Inapp(this, base64Key, this);

	}

	@Override
	public void showBannerAd() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);
				// Adding the view only when it has no parent makes repeated calls just toggle
				// visibility instead of adding it twice.
				if (adView.getParent() == null) {
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					// Pins the banner to the bottom centre of the layout.
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL
							| Gravity.BOTTOM;
					AndroidUtil.addView(AndroidLauncher.this, adView, layoutParams);
				}
			}
		});

	}

	public void hideBannerAd() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// GONE rather than INVISIBLE, so the hidden banner takes no layout space.
				adView.setVisibility(View.GONE);

			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (isFinishing()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.gc();
		}
	}

	@Override
	public void share() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);

				sharingIntent.setType("text/plain");

				// The store link is built from this app's own package name, so it points at
				// whichever build is running.
				String shareBody = "Hey, I found something to worth sharing, try this new game \""
						+ getString(R.string.app_name)
						+ "\" get it on "
						+ "https://play.google.com/store/apps/details?id="
						+ getPackageName();

				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

				startActivity(Intent.createChooser(sharingIntent,
						"Share using"));

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (apiClient != null) {
			// The outcome arrives in onConnected or onConnectionFailed.
			apiClient.connect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			// The banner's pause and resume follow the activity's, so ad work stops while the
			// activity is in the background.
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both the purchase helper and the banner are released when the activity is destroyed.
		if (inapp != null) {
			inapp.onDestroy();
		}
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (apiClient != null) {
			apiClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once after a suspension.
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (mResolvingConnectionFailure) {
			return;
		}
		if (mAutoStartSignInflow) {
			mAutoStartSignInflow = false;
			mResolvingConnectionFailure = true;

			// When BaseGameUtils cannot start a resolution it returns false, so the flag is
			// cleared and a later failure may try again; auto sign-in stays off until the user
			// asks for a screen.
			if (!BaseGameUtils.resolveConnectionFailure(this, apiClient,
					connectionResult, RC_SIGN_IN,
					getString(R.string.signin_other_error))) {
				mResolvingConnectionFailure = false;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (inapp != null) {
			// The purchase helper sees every activity result, sign-in results included.
			inapp.handleActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == RC_SIGN_IN) {
			mResolvingConnectionFailure = false;
			// On success the client connects again now that the user has signed in; any other
			// result shows the sign-in error.
			if (resultCode == RESULT_OK) {
				apiClient.connect();
			} else {
				BaseGameUtils.showActivityResultError(this, requestCode,
						resultCode, R.string.sign_in_failed);

			}
		}

	}

	@Override
	public void showLeaderboard() {
		if (apiClient != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Example: tapping the leaderboard while neither connected nor connecting
					// re-arms auto sign-in and connects; if that fails, onConnectionFailed starts
					// sign-in, and the user taps again once connected.
					if (apiClient.isConnected()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient, LEADERBOARD_ID),
								REQUEST_LEADERBOARD);
					} else if (!apiClient.isConnecting()) {
						mAutoStartSignInflow = true;
						apiClient.connect();
					}

				}
			});
		}
	}

	@Override
	public void showAchievments() {
		if (apiClient != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (apiClient.isConnected()) {
						startActivityForResult(Games.Achievements
								.getAchievementsIntent(apiClient),
								REQUEST_ACHIEVMENTS);
					} else if (!apiClient.isConnecting()) {
						mAutoStartSignInflow = true;
						apiClient.connect();
					}

				}
			});
		}
	}

	@Override
	public void unlockAchievments(final String achvId) {
		if (apiClient != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (apiClient.isConnected()) {
						// Unlocks requested while disconnected are dropped, not queued.
						Games.Achievements.unlock(apiClient, achvId);
					}

				}
			});
		}
	}

	@Override
	public void removeAds() {
		// The outcome is reported to onPurchasedSuccessful or onPurchaseFail.
		inapp.buyItem("noads");
	}

	@Override
	public void showInterstitial() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shows only when an ad has finished loading and the player has not bought ad
				// removal; otherwise the call does nothing.
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !game.pref.getBoolean("IS_ADS_REMOVED", false)) {
					interstitialAd.show();
				}

			}
		});
	}

	@Override
	public void showToast(final String message) {
		// Toasts are created on the UI thread, so calls from other threads are posted there.
		if (AndroidUtil.isUiThread()) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(AndroidLauncher.this, message,
							Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	@Override
	public void likeOnFacebook() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AndroidUtil.openFacebookPage(AndroidLauncher.this, "SampleStudio.page");

			}
		});

	}

	@Override
	public void submitScore(final long score) {
		if (apiClient != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (apiClient.isConnected()) {
						// Scores submitted while disconnected are dropped, not queued.
						Games.Leaderboards.submitScore(apiClient,
								LEADERBOARD_ID, score);
					}

				}
			});
		}

	}

	@Override
	public void onPurchasedSuccessful(IabResult result, Purchase purchase) {
		// Only the "noads" item is handled; other purchases are ignored here.
		if (purchase != null && purchase.getSku().equals("noads")) {

			// Flushed at once so later launches see the removal.
			game.pref.putBoolean("IS_ADS_REMOVED", true).flush();
			// If the home screen is current, its icons are refreshed to match the new ad state.
			if (game.getScreen() instanceof HomeScreen) {
				((HomeScreen) game.getScreen()).resetIcons();
			}
			adView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPurchaseFail(IabResult result, Purchase purchase) {

	}

	@Override
	public void onQueryInventorySuccessful(IabResult result,
			Inventory inventory) {
		// An owned "noads" item found in the inventory is replayed through onPurchasedSuccessful,
		// restoring ad removal for a player who already owns it.
		Purchase noadsPurchase = inventory.getPurchase("noads");
		if (noadsPurchase != null) {
			onPurchasedSuccessful(result, noadsPurchase);
		}
	}
}
