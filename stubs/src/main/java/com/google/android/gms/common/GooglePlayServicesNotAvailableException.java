// Stand-in for the Google Play services base library (availability errors): not the real SDK, see README.
package com.google.android.gms.common;

/** Checked error: the services are not available on this device. */
public class GooglePlayServicesNotAvailableException extends Exception {
}
