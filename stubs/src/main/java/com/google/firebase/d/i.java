// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.d;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** A path in the store. Reads of a missing object fail with g_2 code -13010. */
public class i {
	private final String path;

	i(String path) {
		this.path = path;
	}

	/** child */
	public i a(String child) {
		return new i(com.google.firebase.database.g_2.join(path, child));
	}

	/** getMetadata */
	public Task<h> d() {
		return new Task<h>(new Callable<h>() {
			public h call() throws g_2 {
				synchronized (d_2.BYTES) {
					h metadata = d_2.METADATA.get(path);
					if (metadata == null) throw missing();
					return metadata;
				}
			}
		});
	}

	/** putFile: stores the file's bytes with the metadata's custom pairs. */
	public k a(final Uri file, final h metadata) {
		return new k(new Callable<k.a_2>() {
			public k.a_2 call() throws IOException {
				FileInputStream in = new FileInputStream(file.getPath());
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
				} finally {
					in.close();
				}
				synchronized (d_2.BYTES) {
					d_2.BYTES.put(path, bytes.toByteArray());
					d_2.METADATA.put(path, metadata != null ? metadata : new h(new HashMap<String, String>()));
				}
				return new k.a_2();
			}
		});
	}

	/** getFile: writes the object's bytes to the file. */
	public c_2 a(final File destination) {
		return new c_2(new Callable<c_2.a_2>() {
			public c_2.a_2 call() throws Exception {
				byte[] bytes;
				synchronized (d_2.BYTES) {
					bytes = d_2.BYTES.get(path);
				}
				if (bytes == null) throw missing();
				FileOutputStream out = new FileOutputStream(destination);
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
				return new c_2.a_2();
			}
		});
	}

	private g_2 missing() {
		return new g_2(-13010, "Object does not exist at location: " + path);
	}
}
