// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.d;

import com.google.android.gms.d.d_2;
import com.google.android.gms.d.f_2;

import java.util.concurrent.Callable;

/** A download-to-file task. */
public class c_2 extends f_2<c_2.a_2> {
	c_2(Callable<a_2> work) {
		super(work);
	}

	public c_2 b(d_2<? super a_2> listener) {
		a(listener);
		return this;
	}

	public c_2 b(com.google.android.gms.d.c_2 listener) {
		a(listener);
		return this;
	}

	/** isComplete */
	public boolean k() {
		return isDone();
	}

	/** What a download reports on success. */
	public static class a_2 {
	}
}
