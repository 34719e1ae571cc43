// Stand-in for the in-app billing wrapper's IabResult: a billing response code; the message is for
// a reader of the code that makes it.
package inapp;

public final class IabResult {

	public static final int OK = 0;
	public static final int BILLING_UNAVAILABLE = 3;

	private final int response;

	public IabResult(int response, String message) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}
}
