// Stand-in for the Google Play services tasks library (async results): not the real SDK, see README.
package com.google.android.gms.tasks;

/** Told when a task completes, whether or not it succeeded. */
public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
