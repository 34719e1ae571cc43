package com.renreto.speedrace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/** Small Android helpers for AndroidLauncher. */
final class AndroidUtil {

	private AndroidUtil() {
	}

	/** Lays the view over the game view, in the activity's content frame. */
	static void addView(Activity activity, View view, FrameLayout.LayoutParams params) {
		activity.addContentView(view, params);
	}

	static boolean isUiThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Opens the Facebook page (the part of the address after facebook.com/) in a browser or app. */
	static void openFacebookPage(Activity activity, String page) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/" + page)));
	}
}
