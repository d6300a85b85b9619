// Stand-in for the Facebook SDK (game server): not the real SDK, see README.
package com.facebook;

public final class FacebookRequestError {
	private final int code;
	private final String message;

	FacebookRequestError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMessage() {
		return message;
	}
}
