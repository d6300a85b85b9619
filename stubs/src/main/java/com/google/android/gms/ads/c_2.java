// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

/** AdRequest under its second name; a_2 is its builder, a() = build(). */
public final class c_2 extends AdRequest {
	public static final class a_2 {
		public c_2 a() {
			return new c_2();
		}
	}
}
