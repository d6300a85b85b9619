// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

/** Told a read's answer: the data, or why it was refused. */
public interface ValueEventListener {
	void onDataChange(DataSnapshot snapshot);

	void onCancelled(DatabaseError error);
}
