// Stand-in for the in-app billing wrapper's listener: the billing answers the app receives.
package inapp;

public interface InappListener {

	void onPurchasedSuccessful(IabResult result, Purchase purchase);

	void onPurchaseFail(IabResult result, Purchase purchase);

	void onQueryInventorySuccessful(IabResult result, Inventory inventory);
}
