// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/** The store: process-wide, in memory, objects (bytes and metadata) by path. */
public class FirebaseStorage {
	private static final FirebaseStorage INSTANCE = new FirebaseStorage();
	static final Map<String, byte[]> BYTES = new HashMap<String, byte[]>();
	static final Map<String, StorageMetadata> METADATA = new HashMap<String, StorageMetadata>();

	public static FirebaseStorage getInstance() {
		return INSTANCE;
	}

	/** getReference: the root. */
	public StorageReference getReference() {
		return new StorageReference("");
	}

	/** For tests: puts an object on the server side, e.g. a newer save with its "version". */
	public static void testPutObject(String path, byte[] bytes, Map<String, String> customMetadata) {
		synchronized (BYTES) {
			BYTES.put(com.google.firebase.database.FirebaseDatabase.join("", path), bytes.clone());
			METADATA.put(com.google.firebase.database.FirebaseDatabase.join("", path), new StorageMetadata(customMetadata));
		}
	}

	/** For tests: empties the store. */
	public static void testReset() {
		synchronized (BYTES) {
			BYTES.clear();
			METADATA.clear();
		}
	}
}
