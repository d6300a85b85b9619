// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.storage;

/** A storage error with its code (-13010: no object at that path). */
public class StorageException extends Exception {
	private final int code;

	StorageException(int code, String message) {
		super(message);
		this.code = code;
	}

	/** getErrorCode */
	public int getErrorCode() {
		return code;
	}
}
