// Stand-in for the Google Play services tasks library (async results): not the real SDK, see README.
package com.google.android.gms.d;

/** Told when a task completes, whether or not it succeeded. */
public interface b_2<T> {
	void onComplete(f_2<T> task);
}
