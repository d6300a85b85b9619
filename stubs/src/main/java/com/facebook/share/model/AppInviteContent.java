// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.model;

/** An app invite: the app link, and an optional preview image. */
public final class AppInviteContent {
	public final String applinkUrl;
	public final String previewImageUrl;

	private AppInviteContent(a_2 b) {
		applinkUrl = b.applinkUrl;
		previewImageUrl = b.previewImageUrl;
	}

	public static class a_2 {
		private String applinkUrl;
		private String previewImageUrl;

		public a_2 a(String applinkUrl) {
			this.applinkUrl = applinkUrl;
			return this;
		}

		public a_2 b(String previewImageUrl) {
			this.previewImageUrl = previewImageUrl;
			return this;
		}

		public AppInviteContent a() {
			return new AppInviteContent(this);
		}
	}
}
