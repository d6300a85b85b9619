// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** A request for a non-empty ad unit id loads a NativeAd drawn by the first renderer registered. */
public class MoPubNative {
	private final String adUnitId;
	private final MoPubNativeNetworkListener listener;
	private final List<MoPubAdRenderer> renderers = new ArrayList<>();

	public interface MoPubNativeNetworkListener {
		void onNativeLoad(NativeAd nativeAd);

		void onNativeFail(NativeErrorCode errorCode);
	}

	public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	public void registerAdRenderer(MoPubAdRenderer renderer) {
		renderers.add(renderer);
	}

	public void makeRequest(RequestParameters parameters) {
		final Set<RequestParameters.NativeAdAsset> assets = parameters != null ? parameters.desiredAssets : EnumSet.allOf(RequestParameters.NativeAdAsset.class);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(adUnitId)) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
			else if (renderers.isEmpty()) listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
			else listener.onNativeLoad(new NativeAd(adUnitId, renderers.get(0), assets));
		});
	}
}
