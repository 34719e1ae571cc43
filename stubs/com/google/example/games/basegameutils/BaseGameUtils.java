// Stand-in for the Play Games samples' BaseGameUtils helper: starts the resolution of a failed
// connection, or shows an error in an AlertDialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {

	private BaseGameUtils() {
	}

	/**
	 * Starts the result's resolution for a result with the given request code and returns true.
	 * Without a resolution, or with no screen to show it, shows fallbackErrorMessage and returns
	 * false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (ActivityNotFoundException e) {
				// Fall through to the message.
			}
		}
		showAlert(activity, fallbackErrorMessage);
		return false;
	}

	/** Shows the errorDescription string resource after a failed activity result. */
	public static void showActivityResultError(Activity activity, int requestCode, int actResp,
			int errorDescription) {
		showAlert(activity, activity.getString(errorDescription));
	}

	private static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).show();
	}
}
