// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
	final EnumSet<NativeAdAsset> desiredAssets;

	private RequestParameters(EnumSet<NativeAdAsset> desiredAssets) {
		this.desiredAssets = desiredAssets;
	}

	public enum NativeAdAsset {
		TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
	}

	public static final class Builder {
		private EnumSet<NativeAdAsset> desiredAssets = EnumSet.allOf(NativeAdAsset.class);

		public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
			desiredAssets = EnumSet.copyOf(assets);
			return this;
		}

		public RequestParameters build() {
			return new RequestParameters(desiredAssets);
		}
	}
}
