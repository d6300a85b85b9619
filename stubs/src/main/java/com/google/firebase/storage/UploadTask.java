// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/** An upload task. */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {
	UploadTask(Callable<TaskSnapshot> work) {
		super(work);
	}

	public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
		super.addOnSuccessListener(listener);
		return this;
	}

	public UploadTask addOnFailureListener(com.google.android.gms.tasks.OnFailureListener listener) {
		super.addOnFailureListener(listener);
		return this;
	}

	/** What an upload reports on success. */
	public static class TaskSnapshot {
	}
}
