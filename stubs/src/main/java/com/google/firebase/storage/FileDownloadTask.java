// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/** A download-to-file task. */
public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
	FileDownloadTask(Callable<TaskSnapshot> work) {
		super(work);
	}

	public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
		super.addOnSuccessListener(listener);
		return this;
	}

	public FileDownloadTask addOnFailureListener(com.google.android.gms.tasks.OnFailureListener listener) {
		super.addOnFailureListener(listener);
		return this;
	}

	/** isComplete */
	public boolean isComplete() {
		return isDone();
	}

	/** What a download reports on success. */
	public static class TaskSnapshot {
	}
}
