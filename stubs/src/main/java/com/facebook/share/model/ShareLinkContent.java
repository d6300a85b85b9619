// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.model;

import android.net.Uri;

/** A link to share, with a title and a description. */
public final class ShareLinkContent {
	public final Uri contentUrl;
	public final String title;
	public final String description;

	private ShareLinkContent(Builder b) {
		contentUrl = b.contentUrl;
		title = b.title;
		description = b.description;
	}

	public static class Builder {
		private Uri contentUrl;
		private String title;
		private String description;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentDescription(String description) {
			this.description = description;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
