// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook;

/** An SDK failure, handed to a callback's onError(FacebookException). */
public class FacebookException extends RuntimeException {
}
