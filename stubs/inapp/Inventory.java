// Stand-in for the in-app billing wrapper's Inventory: the purchases owned, by SKU.
package inapp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Inventory {

	private final Map<String, Purchase> purchases;

	public Inventory(Map<String, Purchase> purchases) {
		this.purchases = Collections.unmodifiableMap(new HashMap<String, Purchase>(purchases));
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
