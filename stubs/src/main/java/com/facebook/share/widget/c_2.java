// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e_2;
import com.facebook.share.b_2;
import com.facebook.share.model.ShareLinkContent;

/** Share dialog: b(content) opens the share screen, which reports success to the registered callback one looper turn later. */
public final class c_2 {
	public static final int REQUEST_CODE = 0xFB02;
	public static final String ACTION_SHARE = "com.facebook.standin.SHARE";

	private final Activity activity;
	private e_2.Routes manager;

	public c_2(Activity activity) {
		this.activity = activity;
	}

	public void a(e_2 manager, final com.facebook.g_2<b_2.a_2> callback) {
		this.manager = (e_2.Routes) manager;
		this.manager.put(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.a(new b_2.a_2());
			} else {
				callback.a();
			}
		});
	}

	/** Whether the dialog can show content of this kind: links only. */
	public static boolean a(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void b(ShareLinkContent content) {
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
