// Stand-in for the in-app billing wrapper's IabResult: a billing response code and its message.
package inapp;

public final class IabResult {

	public static final int OK = 0;
	public static final int BILLING_UNAVAILABLE = 3;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}
}
