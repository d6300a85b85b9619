// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.model;

import android.net.Uri;

/** A link to share, with a title and a description. */
public final class ShareLinkContent {
	public final Uri contentUrl;
	public final String title;
	public final String description;

	private ShareLinkContent(a_2 b) {
		contentUrl = b.contentUrl;
		title = b.title;
		description = b.description;
	}

	public static class a_2 {
		private Uri contentUrl;
		private String title;
		private String description;

		public a_2 a(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public a_2 e(String title) {
			this.title = title;
			return this;
		}

		public a_2 d(String description) {
			this.description = description;
			return this;
		}

		public ShareLinkContent a() {
			return new ShareLinkContent(this);
		}
	}
}
