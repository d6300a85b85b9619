// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

/** Why a read was refused. */
public class c_2 {
	private final String message;

	c_2(String message) {
		this.message = message;
	}

	/** toException */
	public Exception b() {
		return new Exception(message);
	}
}
