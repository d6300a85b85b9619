// Stand-in for the Facebook SDK (profile pictures): not the real SDK, see README.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

/** A request for a picture at a uri, answered through its callback. */
public class ImageRequest {
	final Uri uri;
	final boolean allowCachedRedirects;
	final Object callerTag;
	final Callback callback;

	private ImageRequest(Builder b) {
		uri = b.uri;
		allowCachedRedirects = b.allowCachedRedirects;
		callerTag = b.callerTag;
		callback = b.callback;
	}

	/** Uri of a user's profile picture of the given size in pixels. */
	public static Uri getProfilePictureUri(String userId, int width, int height) {
		return new Uri.Builder().scheme("https").authority("graph.example").appendPath(userId).appendPath("picture")
				.appendQueryParameter("width", String.valueOf(width))
				.appendQueryParameter("height", String.valueOf(height)).build();
	}

	public interface Callback {
		void onCompleted(ImageResponse response);
	}

	public static class Builder {
		private final Uri uri;
		private boolean allowCachedRedirects;
		private Object callerTag;
		private Callback callback;

		public Builder(Context context, Uri uri) {
			// A null uri is kept here; the real builder rejects it.
			this.uri = uri;
		}

		public Builder setAllowCachedRedirects(boolean allow) {
			allowCachedRedirects = allow;
			return this;
		}

		public Builder setCallerTag(Object tag) {
			callerTag = tag;
			return this;
		}

		public Builder setCallback(Callback callback) {
			this.callback = callback;
			return this;
		}

		public ImageRequest build() {
			return new ImageRequest(this);
		}
	}
}
