// Stand-in for the Google Play services base library (availability errors): not the real SDK, see README.
package com.google.android.gms.common;

/** Checked error: the services need a repair or update by the user. */
public class GooglePlayServicesRepairableException extends Exception {
}
