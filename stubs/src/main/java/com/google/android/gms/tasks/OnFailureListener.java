// Stand-in for the Google Play services tasks library (async results): not the real SDK, see README.
package com.google.android.gms.tasks;

/** Told when a task fails. */
public interface OnFailureListener {
	void onFailure(Exception e);
}
