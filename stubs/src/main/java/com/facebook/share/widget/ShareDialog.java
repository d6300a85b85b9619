// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Share dialog: show(content) opens the share screen, which reports success to the registered callback one looper turn later. */
public final class ShareDialog {
	public static final int REQUEST_CODE = 0xFB02;
	public static final String ACTION_SHARE = "com.facebook.standin.SHARE";

	private final Activity activity;
	private CallbackManager.Routes manager;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A manager not made by the factory throws ClassCastException here, where the real SDK throws
	 * FacebookException.
	 */
	public void registerCallback(CallbackManager manager, final com.facebook.FacebookCallback<Sharer.Result> callback) {
		this.manager = (CallbackManager.Routes) manager;
		this.manager.put(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(new Sharer.Result());
			} else {
				callback.onCancel();
			}
		});
	}

	/** Whether the dialog can show content of this kind: links only. */
	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent(ACTION_SHARE)
				.putExtra("content_url", content.contentUrl == null ? null : content.contentUrl.toString())
				.putExtra("title", content.title)
				.putExtra("description", content.description);
		activity.startActivityForResult(intent, REQUEST_CODE);
		if (manager != null) {
			manager.finishLater(REQUEST_CODE, intent);
		}
	}
}
