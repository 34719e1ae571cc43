// Stand-in for the app's in-app billing wrapper: there is no billing service here, so nothing is
// ever paid for. Once the activity is set up it reports the inventory, which holds no purchases;
// every buyItem ends in onPurchaseFail with BILLING_UNAVAILABLE.
package inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Inapp {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InappListener listener;
	private boolean destroyed;

	public Inapp(Activity activity, String base64Key, InappListener listener) {
		this.listener = listener;
		post(new Runnable() {

			@Override
			public void run() {
				Inapp.this.listener.onQueryInventorySuccessful(
						new IabResult(IabResult.OK, "Inventory read"),
						new Inventory(new HashMap<String, Purchase>()));
			}
		});
	}

	public void buyItem(final String sku) {
		post(new Runnable() {

			@Override
			public void run() {
				listener.onPurchaseFail(new IabResult(IabResult.BILLING_UNAVAILABLE,
						"No billing service: " + sku + " was not paid for"), null);
			}
		});
	}

	/** No purchase screen is ever started here, so no activity result is for billing. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDestroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}

	private void post(Runnable answer) {
		if (!destroyed) {
			handler.post(answer);
		}
	}
}
