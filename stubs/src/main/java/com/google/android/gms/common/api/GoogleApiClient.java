// Stand-in for the Google Play Games services (sign-in): not the real SDK, see README.
package com.google.android.gms.common.api;

/** The games client handle that GameHelper.getApiClient() hands to every Games call. */
public class GoogleApiClient {
}
