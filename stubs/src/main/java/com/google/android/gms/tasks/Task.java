// Stand-in for the Google Play services tasks library (async results): not the real SDK, see README.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A task: its work runs on the main looper one turn after it is made; what the work returns is the
 * result, what it throws is the failure. Listeners added before completion hear of it then, later
 * ones one looper turn after they are added.
 */
public class Task<T> {
	private final List<Object> listeners = new ArrayList<Object>();
	private boolean done;
	private T result;
	private Exception error;

	public Task(final Callable<T> work) {
		post(new Runnable() {
			public void run() {
				T r = null;
				Exception e = null;
				try {
					r = work.call();
				} catch (Exception x) {
					e = x;
				}
				List<Object> waiting;
				synchronized (Task.this) {
					result = r;
					error = e;
					done = true;
					waiting = new ArrayList<Object>(listeners);
					listeners.clear();
				}
				for (Object l : waiting) tell(l);
			}
		});
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		return listen(listener);
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		return listen(listener);
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		return listen(listener);
	}

	/** isSuccessful */
	public synchronized boolean isSuccessful() {
		return done && error == null;
	}

	protected synchronized boolean isDone() {
		return done;
	}

	private Task<T> listen(final Object listener) {
		synchronized (this) {
			if (!done) {
				listeners.add(listener);
				return this;
			}
		}
		post(new Runnable() {
			public void run() {
				tell(listener);
			}
		});
		return this;
	}

	@SuppressWarnings("unchecked")
	private void tell(Object listener) {
		if (listener instanceof OnCompleteListener) ((OnCompleteListener<T>) listener).onComplete(this);
		else if (listener instanceof OnSuccessListener) {
			if (error == null) ((OnSuccessListener<T>) listener).onSuccess(result);
		}
		else if (error != null) ((OnFailureListener) listener).onFailure(error);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
