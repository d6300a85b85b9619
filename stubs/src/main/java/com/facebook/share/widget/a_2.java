// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.e_2;
import com.facebook.share.model.AppInviteContent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * App invite dialog: the static a(activity, content) opens the invite screen, which one looper turn later
 * reports success to the callback registered on the latest dialog made for that activity.
 */
public class a_2 {
	public static final int REQUEST_CODE = 0xFB03;
	public static final String ACTION_INVITE = "com.facebook.standin.INVITE";
	private static final Map<Activity, a_2> latest = new WeakHashMap<Activity, a_2>();

	private e_2.Routes manager;

	public a_2(Activity activity) {
		latest.put(activity, this);
	}

	public static void a(final Activity activity, AppInviteContent content) {
		final Intent intent = new Intent(ACTION_INVITE)
				.putExtra("applink_url", content.applinkUrl)
				.putExtra("preview_image_url", content.previewImageUrl);
		activity.startActivityForResult(intent, REQUEST_CODE);
		new Handler(Looper.getMainLooper()).post(() -> {
			a_2 dialog = latest.get(activity);
			if (dialog != null && dialog.manager != null) {
				dialog.manager.a(REQUEST_CODE, Activity.RESULT_OK, intent);
			}
		});
	}

	public void a(e_2 manager, final com.facebook.g_2<b_2> callback) {
		this.manager = (e_2.Routes) manager;
		this.manager.put(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.a(new b_2());
			} else {
				callback.a();
			}
		});
	}

	/** Result of a finished invite. */
	public static final class b_2 {
	}
}
