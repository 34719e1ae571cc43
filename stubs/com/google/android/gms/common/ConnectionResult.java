// Stand-in for Google Play services' ConnectionResult: why a client could not connect, and the
// screen that resolves it (here the sign-in screen), started for a result.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {

	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		if (resolution == null) {
			throw new IllegalStateException("No resolution for error " + errorCode);
		}
		activity.startActivityForResult(resolution, requestCode);
	}
}
