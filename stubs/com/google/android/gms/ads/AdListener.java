// Stand-in for Google Mobile Ads' AdListener: the ad events an app may override; each does nothing
// by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
