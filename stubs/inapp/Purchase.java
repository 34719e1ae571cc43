// Stand-in for the in-app billing wrapper's Purchase: an owned item, named by its SKU.
package inapp;

public final class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
