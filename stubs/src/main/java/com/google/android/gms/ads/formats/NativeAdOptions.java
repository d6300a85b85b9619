// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
	final boolean multipleImages;

	private NativeAdOptions(boolean multipleImages) {
		this.multipleImages = multipleImages;
	}

	public static final class Builder {
		private boolean multipleImages;

		/** Ask for several images (else one). */
		public Builder setRequestMultipleImages(boolean multipleImages) {
			this.multipleImages = multipleImages;
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions(multipleImages);
		}
	}
}
