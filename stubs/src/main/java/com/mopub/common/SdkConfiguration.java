// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.common;

public class SdkConfiguration {
	final String adUnitId;

	SdkConfiguration(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public static class Builder {
		private final String adUnitId;

		public Builder(String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public SdkConfiguration build() {
			return new SdkConfiguration(adUnitId);
		}
	}
}
