// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share;

/** Sharer. */
public interface b_2 {
	/** Result of a finished share. */
	public static final class a_2 {
	}
}
