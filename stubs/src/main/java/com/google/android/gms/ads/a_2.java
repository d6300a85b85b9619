// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

/** AdListener under its second name. */
public abstract class a_2 extends AdListener {
}
