// Stand-in for the Facebook SDK (sharing): not the real SDK, see README.
package com.facebook.share.model;

/** An app invite: the app link, and an optional preview image. */
public final class AppInviteContent {
	public final String applinkUrl;
	public final String previewImageUrl;

	private AppInviteContent(Builder b) {
		applinkUrl = b.applinkUrl;
		previewImageUrl = b.previewImageUrl;
	}

	public static class Builder {
		private String applinkUrl;
		private String previewImageUrl;

		public Builder setApplinkUrl(String applinkUrl) {
			this.applinkUrl = applinkUrl;
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			this.previewImageUrl = previewImageUrl;
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(this);
		}
	}
}
