// Stand-in for the Google Play services tasks library (async results): not the real SDK, see README.
package com.google.android.gms.d;

/** Told when a task fails. */
public interface c_2 {
	void onFailure(Exception e);
}
