// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.d;

import com.google.android.gms.d.d_2;
import com.google.android.gms.d.f_2;

import java.util.concurrent.Callable;

/** An upload task. */
public class k extends f_2<k.a_2> {
	k(Callable<a_2> work) {
		super(work);
	}

	public k b(d_2<? super a_2> listener) {
		a(listener);
		return this;
	}

	public k b(com.google.android.gms.d.c_2 listener) {
		a(listener);
		return this;
	}

	/** What an upload reports on success. */
	public static class a_2 {
	}
}
