// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

/** Told a read's answer: the data, or why it was refused. */
public interface p {
	void onDataChange(b_2 snapshot);

	void onCancelled(c_2 error);
}
