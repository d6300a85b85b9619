// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.d;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/** A download-to-file task. */
public class c_2 extends Task<c_2.a_2> {
	c_2(Callable<a_2> work) {
		super(work);
	}

	public c_2 b(OnSuccessListener<? super a_2> listener) {
		addOnSuccessListener(listener);
		return this;
	}

	public c_2 b(com.google.android.gms.tasks.OnFailureListener listener) {
		addOnFailureListener(listener);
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
