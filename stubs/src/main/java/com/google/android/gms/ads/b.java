// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

/** Exists so that GoogleNativeAdapter's Class.forName probe finds the ads SDK. */
public class b {
}
