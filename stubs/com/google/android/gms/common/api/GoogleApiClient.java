// Stand-in for Google Play services' GoogleApiClient: there is no Games service here. connect()
// answers on the main looper: with no player signed in it fails with SIGN_IN_REQUIRED and a
// sign-in screen as the resolution; once a test has signed a player in (Games.signInForTest) it
// connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public static final String ACTION_SIGN_IN = GoogleApiClient.class.getName() + ".SIGN_IN";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Handler handler;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connecting;
	private boolean connected;

	private final Runnable answer = new Runnable() {

		@Override
		public void run() {
			connecting = false;
			if (Games.isSignedIn()) {
				connected = true;
				for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks)) {
					c.onConnected(null);
				}
			} else {
				ConnectionResult result = new ConnectionResult(
						ConnectionResult.SIGN_IN_REQUIRED, new Intent(ACTION_SIGN_IN));
				for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(
						failedListeners)) {
					l.onConnectionFailed(result);
				}
			}
		}
	};

	private GoogleApiClient(Builder builder) {
		handler = new Handler(builder.context.getMainLooper());
		callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
		failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(answer);
	}

	public void disconnect() {
		handler.removeCallbacks(answer);
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public static final class Builder {

		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners =
				new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks c) {
			callbacks.add(c);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
			failedListeners.add(l);
			return this;
		}

		/** There is one service here, so the API and scope asked for change nothing. */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
