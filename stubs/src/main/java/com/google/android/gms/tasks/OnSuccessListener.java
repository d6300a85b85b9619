// Stand-in for the Google Play services tasks library (async results): not the real SDK, see README.
package com.google.android.gms.tasks;

/** Told the result when a task succeeds. */
public interface OnSuccessListener<T> {
	void onSuccess(T result);
}
