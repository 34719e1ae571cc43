/*
 * Robolectric tests for what AndroidLauncher does on the Android side: the banner, the share and
 * page intents, a toast asked for from another thread, the games sign-in with its leaderboard and
 * achievements, and the remove-ads purchase. setUp builds a fresh activity for each test, idles
 * the main looper, and keeps the sign-in request the activity started. After acting, each test
 * idles the main looper before it reads views, dialogs or started intents, so anything the
 * activity queued there has already run.
 */
package com.renreto.speedrace;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import inapp.IabResult;
import inapp.Purchase;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	/**
	 * A new activity for each test, built in setUp; BillingWatcher tests build their own.
	 */
	private AndroidLauncher activity;
	/**
	 * The sign-in request the activity started while it was being set up. Tests answer it with
	 * receiveResult to play a cancelled or a successful sign-in.
	 */
	private IntentForResult signIn;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so anything it starts while
		// opening is already queued.
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		idle();
		// This takes the request off the shadow's queue, so later getNextStartedActivityForResult
		// calls see only requests made after setup.
		signIn = shadowOf(activity).getNextStartedActivityForResult();
	}

	@After
	public void signOut() {
		// Runs after every test and hands signInForTest null in place of the player a test may
		// have set.
		Games.signInForTest(null);
	}

	private static void idle() {
		// Runs every task now due on the main looper on this thread; without it, posted UI work
		// and results would not be visible to the checks.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void bannerIsAddedOnceAtTheBottomAndHidden() {
		// Asked for twice, so the loop below can fail if the second call adds another AdView.
		activity.showBannerAd();
		activity.showBannerAd();
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		AdView banner = null;
		// Scans the direct children of the content view; the assertion inside fails as soon as a
		// second AdView turns up.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				assertTrue("added twice", banner == null);
				banner = (AdView) content.getChildAt(i);
			}
		}
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Hiding keeps the same view in place and only makes it GONE, so the reference found above
		// is checked again.
		activity.hideBannerAd();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void shareOffersTheStoreLink() {
		activity.share();
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, and the shared text is read from
		// that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The text is passed as the failure message, so a wrong message shows what was actually
		// shared.
		assertTrue(text, text.contains("\"Speed Race\""));
		assertTrue(text, text.contains("details?id=com.renreto.speedrace"));
	}

	@Test
	public void toastFromAnotherThreadShows() throws InterruptedException {
		// showToast is called off the main thread. join makes sure the call has returned, and idle
		// then runs whatever it left on the main looper before the toast is read.
		Thread render = new Thread(() -> activity.showToast("Coins saved"));
		render.start();
		render.join();
		idle();
		assertEquals("Coins saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookPageOpens() {
		activity.likeOnFacebook();
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.facebook.com/SampleStudio.page", view.getDataString());
	}

	@Test
	public void cancelledSignInShowsErrorAndLeaderboardAsksAgain() {
		// The sign-in request uses code 9001.
		assertEquals(9001, signIn.requestCode);
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(activity.getString(R.string.sign_in_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Without a signed-in player, opening the leaderboard starts the sign-in request again,
		// with the same code.
		activity.showLeaderboard();
		idle();
		assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void signedInPlayerSeesSubmittedScoreAndUnlocks() {
		// Sets a player before the OK result is delivered, so the activity sees a successful
		// sign-in.
		Games.signInForTest("player");
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		idle();
		// Score and achievement are sent before the views are opened; the leaderboard intent then
		// carries the 120 back as its score extra.
		activity.submitScore(120);
		activity.unlockAchievments("share_20_times");
		activity.showLeaderboard();
		idle();
		IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(66666, board.requestCode);
		assertEquals(Games.ACTION_SHOW_LEADERBOARD, board.intent.getAction());
		assertEquals("CgkI7OidrPMSEAIQAA", board.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		// The -1 default makes a missing score extra fail rather than pass as zero.
		assertEquals(120, board.intent.getLongExtra(Games.EXTRA_SCORE, -1));
		activity.showAchievments();
		idle();
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(55555, achievements.requestCode);
		assertArrayEquals(new String[] {"share_20_times"},
				achievements.intent.getStringArrayExtra(Games.EXTRA_UNLOCKED));
	}

	/** Records the billing answer that AndroidLauncher itself ignores. */
	public static class BillingWatcher extends AndroidLauncher {
		/**
		 * Null until onPurchaseFail runs; removeAdsEndsUnpaid reads its response code.
		 */
		IabResult failure;

		@Override
		public void onPurchaseFail(IabResult result, Purchase purchase) {
			// super runs first, so the launcher's own handling still happens before the result is
			// recorded.
			super.onPurchaseFail(result, purchase);
			failure = result;
		}
	}

	@Test
	public void removeAdsEndsUnpaid() {
		// Builds the subclass instead of AndroidLauncher, so the billing failure can be observed.
		BillingWatcher watcher = Robolectric.buildActivity(BillingWatcher.class).setup().get();
		// The banner is shown first, so the test can check that a failed purchase leaves it up.
		watcher.showBannerAd();
		watcher.removeAds();
		idle();
		assertEquals(IabResult.BILLING_UNAVAILABLE, watcher.failure.getResponse());
		ViewGroup content = watcher.findViewById(android.R.id.content);
		// The banner is expected as the last child of the content view, where showBannerAd added
		// it.
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		// The purchase failed with BILLING_UNAVAILABLE, so the banner must still be visible.
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
