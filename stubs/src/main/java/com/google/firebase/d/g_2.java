// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.d;

/** A storage error with its code (-13010: no object at that path). */
public class g_2 extends Exception {
	private final int code;

	g_2(int code, String message) {
		super(message);
		this.code = code;
	}

	/** getErrorCode */
	public int a() {
		return code;
	}
}
