// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.d;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/** An upload task. */
public class k extends Task<k.a_2> {
	k(Callable<a_2> work) {
		super(work);
	}

	public k b(OnSuccessListener<? super a_2> listener) {
		addOnSuccessListener(listener);
		return this;
	}

	public k b(com.google.android.gms.tasks.OnFailureListener listener) {
		addOnFailureListener(listener);
		return this;
	}

	/** What an upload reports on success. */
	public static class a_2 {
	}
}
