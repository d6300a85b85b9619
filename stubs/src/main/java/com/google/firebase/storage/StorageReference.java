// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** A path in the store. Reads of a missing object fail with StorageException code -13010. */
public class StorageReference {
	private final String path;

	StorageReference(String path) {
		this.path = path;
	}

	/** child */
	public StorageReference child(String child) {
		return new StorageReference(com.google.firebase.database.FirebaseDatabase.join(path, child));
	}

	/** getMetadata */
	public Task<StorageMetadata> getMetadata() {
		return new Task<StorageMetadata>(new Callable<StorageMetadata>() {
			public StorageMetadata call() throws StorageException {
				synchronized (FirebaseStorage.BYTES) {
					StorageMetadata metadata = FirebaseStorage.METADATA.get(path);
					if (metadata == null) throw missing();
					return metadata;
				}
			}
		});
	}

	/** putFile: stores the file's bytes with the metadata's custom pairs. */
	public UploadTask putFile(final Uri file, final StorageMetadata metadata) {
		return new UploadTask(new Callable<UploadTask.TaskSnapshot>() {
			public UploadTask.TaskSnapshot call() throws IOException {
				FileInputStream in = new FileInputStream(file.getPath());
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
				} finally {
					in.close();
				}
				synchronized (FirebaseStorage.BYTES) {
					FirebaseStorage.BYTES.put(path, bytes.toByteArray());
					FirebaseStorage.METADATA.put(path, metadata != null ? metadata : new StorageMetadata(new HashMap<String, String>()));
				}
				return new UploadTask.TaskSnapshot();
			}
		});
	}

	/** getFile: writes the object's bytes to the file. */
	public FileDownloadTask getFile(final File destination) {
		return new FileDownloadTask(new Callable<FileDownloadTask.TaskSnapshot>() {
			public FileDownloadTask.TaskSnapshot call() throws Exception {
				byte[] bytes;
				synchronized (FirebaseStorage.BYTES) {
					bytes = FirebaseStorage.BYTES.get(path);
				}
				if (bytes == null) throw missing();
				FileOutputStream out = new FileOutputStream(destination);
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
				return new FileDownloadTask.TaskSnapshot();
			}
		});
	}

	private StorageException missing() {
		return new StorageException(-13010, "Object does not exist at location: " + path);
	}
}
