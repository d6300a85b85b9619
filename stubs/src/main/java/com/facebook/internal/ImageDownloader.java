// Stand-in for the Facebook SDK (profile pictures): not the real SDK, see README.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers image requests on the main looper with a placeholder picture: one solid colour (derived from the
 * uri's path, so each user has their own) at the size the uri asks for. A uri already served once counts as a
 * cached redirect when the request allows those.
 */
public class ImageDownloader {
	private static final Set<ImageRequest> pending = new HashSet<ImageRequest>();
	private static final Set<Uri> served = new HashSet<Uri>();
	/** Requests whose download has begun: too late to cancel. */
	private static final Set<ImageRequest> started = new HashSet<ImageRequest>();

	public static void downloadAsync(final ImageRequest request) {
		pending.add(request);
		new Handler(Looper.getMainLooper()).post(() -> {
			started.remove(request);
			if (pending.remove(request) && request.callback != null) {
				request.callback.onCompleted(download(request));
			}
		});
	}

	/** Cancels a request whose download has not begun: it gets no response. Answers whether it was cancelled. */
	public static boolean cancelRequest(ImageRequest request) {
		return !started.contains(request) && pending.remove(request);
	}

	private static ImageResponse download(ImageRequest request) {
		Uri uri = request.uri;
		int width;
		int height;
		try {
			width = Integer.parseInt(uri.getQueryParameter("width"));
			height = Integer.parseInt(uri.getQueryParameter("height"));
		} catch (NumberFormatException e) {
			return new ImageResponse(request, new IllegalArgumentException("no picture size in " + uri), null, false);
		}
		if (width <= 0 || height <= 0) {
			return new ImageResponse(request, new IllegalArgumentException("bad picture size in " + uri), null, false);
		}
		boolean seen = !served.add(uri);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF000000 | (String.valueOf(uri.getPath()).hashCode() & 0xFFFFFF));
		return new ImageResponse(request, null, bitmap, seen && request.allowCachedRedirects);
	}

	/** Test use only: drops pending requests and the record of served pictures. */
	public static void testReset() {
		pending.clear();
		served.clear();
		started.clear();
	}

	/** Test use only: the downloads now waiting have begun, so cancelRequest(...) can no longer cancel them. */
	public static void testBeginDownloads() {
		started.addAll(pending);
	}
}
