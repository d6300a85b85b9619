// Stand-in for the Google Play services tasks library (async results): not the real SDK, see README.
package com.google.android.gms.d;

/** Told the result when a task succeeds. */
public interface d_2<T> {
	void onSuccess(T result);
}
