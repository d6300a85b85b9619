// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.share.model.AppInviteContent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * App invite dialog: the static show(activity, content) opens the invite screen, which one looper turn later
 * reports success to the callback registered on the latest dialog made for that activity.
 */
public class AppInviteDialog {
	public static final int REQUEST_CODE = 0xFB03;
	public static final String ACTION_INVITE = "com.facebook.standin.INVITE";
	private static final Map<Activity, AppInviteDialog> latest = new WeakHashMap<Activity, AppInviteDialog>();

	private CallbackManager.Routes manager;

	public AppInviteDialog(Activity activity) {
		latest.put(activity, this);
	}

	public static void show(final Activity activity, AppInviteContent content) {
		final Intent intent = new Intent(ACTION_INVITE)
				.putExtra("applink_url", content.applinkUrl)
				.putExtra("preview_image_url", content.previewImageUrl);
		activity.startActivityForResult(intent, REQUEST_CODE);
		new Handler(Looper.getMainLooper()).post(() -> {
			AppInviteDialog dialog = latest.get(activity);
			if (dialog != null && dialog.manager != null) {
				dialog.manager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, intent);
			}
		});
	}

	/**
	 * A manager not made by the factory throws ClassCastException here, where the real SDK throws
	 * FacebookException.
	 */
	public void registerCallback(CallbackManager manager, final com.facebook.FacebookCallback<Result> callback) {
		this.manager = (CallbackManager.Routes) manager;
		this.manager.put(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(new Result());
			} else {
				callback.onCancel();
			}
		});
	}

	/** Result of a finished invite. */
	public static final class Result {
	}
}
