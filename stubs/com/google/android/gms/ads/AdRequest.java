// Stand-in for Google Mobile Ads' AdRequest: no ad network here reads it, so it holds nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
