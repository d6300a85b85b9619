/*
 * Declares the callbacks a host implements to hear about ad loading, display, clicks and rewards,
 * push and video ads, app walls, purchases, audio and friend images. It also declares plain
 * setters for string and int values and two action methods that take several fields at once. No
 * implementation or caller is present, so what each method does rests entirely on its implementer.
 */
package com.calvonia.adplugin;

public interface AdEventCallback {
	void onAdLoaded();
	void onAdClosed();
	void onAdFailed();
	void onAdClicked();
	void onAdShown();
	void onRewardEarned();
	void onRewardSkipped();

	void onConnect();
	void onDisconnect();
	void onPause();
	void onResume();
	void onStop();
	void onDestroy();
	void onError();
	void onRefresh();
	void onPurchase();
	void onOpen();
	void onClose();
	void onClick();
	void onShow();
	void onHide();
	void onPlay();
	void onTick();
	void onTimeout();
	void onUnmute();
	void onMute();
	void onBack();
	void onFinish();
	void onSkip();
	void onReady();
	void onLoad();
	void onRetry();
	void onCancel();

	void setMessage(String message);
	void setPath(String path);
	void setName(String name);
	void setValue(String value);
	void setVolume(int volume);
	void setLabel(String label);
	void setCount(int count);
	void setDetail(String detail);
	void setDelay(int delay);
	void setIdentifier(String identifier);
	void setUrl(String url);
	void setTitle(String title);
	void setState(int state);
	void setHost(String host);
	void setToken(String token);
	void setTimeout(int timeout);
	void setCode(String code);
	void setKey(String key);

	void showDialog(String title, String message, String identifier, boolean back);
	void sendRequest(String path, boolean purchase, String title, String url, String detail, boolean identifier);

	/**
	 * success and restored are boxed Boolean and may arrive as null, so an implementation must
	 * check them before unboxing. By contrast, available in onProductPrice is a primitive boolean.
	 */
	void onPurchaseResult(String sku, Boolean success, String currency, String receipt, String signature, Boolean restored);
	void onProductPrice(String sku, String currency, String price, boolean available);
	void onPushAdClose();
	void onPushAdStart();
	void onPushAdClick();
	void onPushAdStartWithName(String name);
	void onPushAdClickWithName(String name);
	void onPushAdVideoClose();
	void onPushAdVideoStart();
	void onPushAdVideoClick();
	void onPushAdVideoStartWithName(String name);
	void onPushAdVideoClickWithName(String name);
	void onLocalVideoClose();
	void onAppWallClick(String name);
	void onAppWallClose();
	void onAppWallExit();
	void onStopPlayback();
	void onBackPressed();
	void onFacebookGetFriendsImageSuccess(String path);
	void onFacebookGetFriendsImageFailed();
	void onStartAudio();
	void onFinishAudio();
	void onShowAd();
	void onHideAd();
	void onClickAd();
	void onFetchFailedAd();
	void onFetchSucceededAd();
	/**
	 * This reward outcome carries the unit id as a string, while onRewardEarned and
	 * onRewardSkipped take no arguments.
	 */
	void onFinishReward(String unitId);
	void onNotFinishReward(String unitId);
}
