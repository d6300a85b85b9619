// Stand-in for the Facebook SDK (profile pictures): not the real SDK, see README.
package com.facebook.internal;

import android.graphics.Bitmap;

/** Answer to an image request: a bitmap or an error, and whether it came from a cached redirect. */
public class ImageResponse {
	private final ImageRequest request;
	private final Exception error;
	private final Bitmap bitmap;
	private final boolean cachedRedirect;

	ImageResponse(ImageRequest request, Exception error, Bitmap bitmap, boolean cachedRedirect) {
		this.request = request;
		this.error = error;
		this.bitmap = bitmap;
		this.cachedRedirect = cachedRedirect;
	}

	public ImageRequest getRequest() {
		return request;
	}

	public Exception getError() {
		return error;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isCachedRedirect() {
		return cachedRedirect;
	}
}
