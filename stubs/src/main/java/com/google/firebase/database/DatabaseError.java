// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

/** Why a read was refused. */
public class DatabaseError {
	private final String message;

	DatabaseError(String message) {
		this.message = message;
	}

	/** toException */
	public Exception toException() {
		return new Exception(message);
	}
}
