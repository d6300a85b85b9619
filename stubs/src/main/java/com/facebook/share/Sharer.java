// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share;

/** Sharer. */
public interface Sharer {
	/** Result of a finished share. */
	public static final class Result {
	}
}
