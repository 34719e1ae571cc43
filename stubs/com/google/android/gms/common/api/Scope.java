// Stand-in for Google Play services' Scope: names an access scope a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {

	public Scope(String name) {
	}
}
