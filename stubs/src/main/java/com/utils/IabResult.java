// Stand-in for the com.utils in-app billing helper (billing): not the real SDK, see README.
package com.utils;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// Real helper shows the code's description, not the number.
		this.message = message + " (response: " + response + ")";
	}

	public int getResponse() { return response; }
	public String getMessage() { return message; }
	public boolean isSuccess() { return response == 0; }
	public boolean isFailure() { return !isSuccess(); }
}
