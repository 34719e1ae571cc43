// Stand-in for Google Mobile Ads' InterstitialAd: no ad network here, so no ad ever loads,
// isLoaded() stays false and show() has nothing to show. loadAd does not report a failure to the
// listener, since a listener that reloads on failure would then loop forever.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Nothing loads or closes, so the listener is never called. */
	public void setAdListener(AdListener adListener) {
	}

	/** No ad network: the request goes nowhere and nothing is loaded. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing is ever loaded, so there is nothing to show. */
	public void show() {
	}
}
