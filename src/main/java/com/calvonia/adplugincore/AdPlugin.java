/*
 * Forwards host calls to the promotion, app wall and video singletons, and keeps the Activity
 * given to initialize for the calls that need one. Call initialize first, because PromotionManager
 * and AppWallManager store that Activity and dereference it in their later work. The static
 * listener is read by PromotionManager and VideoManager to report when a promotion or video
 * starts.
 */
package com.calvonia.adplugincore;

import android.app.Activity;
import android.os.Handler;

import com.calvonia.promotion.PromotionHelper;

public class AdPlugin {
	private Activity activity = null;
	private static AdPlugin instance = null;
	/**
	 * Created when the class is first loaded, so it binds to the looper of whichever thread first
	 * touches AdPlugin.
	 */
	public static Handler handler = new Handler();
	public static AdEventListener listener = null;

	public static AdPlugin getInstance(){
		if(instance == null){
			instance = new AdPlugin();
		}
		return instance;
	}

	public static void closeAllAds(){
		AppWallManager.closeAll();
	}

	public void initialize(final Activity activity){
		this.activity = activity;
		PromotionManager.getInstance().init(this.activity);
		AppWallManager.getInstance().init(this.activity);
	}
	
	public void onResume(){
	}
	/**
	 * Once a non-null listener is stored, later calls leave it unchanged, so the first
	 * registration wins.
	 */
	public void setListener(AdEventListener listener){
		if(AdPlugin.listener == null){
			AdPlugin.listener = listener;
		}
	}

	public void preloadPromotion(String appName, int adPlatform){
		PromotionManager.getInstance().preloadPromotion(appName,adPlatform);
	}

	public void loadPromotion(String appName, int adPlatform){
		PromotionManager.getInstance().loadPromotion(appName,adPlatform);
	}

	public void initAppWall(int orientation){
		AppWallManager.getInstance().initAppWall(orientation);
	}

	public void fetchPromotion(){
		PromotionManager.getInstance().fetchPromotion();
	}

	public boolean isPromotionReady(){
		return PromotionManager.getInstance().isReady();
	}

	public void showPromotion(){
		PromotionManager.getInstance().showPromotion();
	}

	public boolean isAppWallReady(){
		return AppWallManager.getInstance().isReady();
	}

	public void showAppWall(){
		AppWallManager.getInstance().show();
	}

	public void loadAppWall(){
		AppWallManager.getInstance().load();
	}
	public void showOffers(){
		// Uses the Activity stored by initialize, which is still null before that call.
		PromotionHelper.showOffers(activity);
	}

	public void showWebOffer(String url){
		PromotionHelper.showWebOffer(activity, url);
	}

	/**
	 * Reads the same prepared flag as isLocalVideoReady, and only the asset-preparing paths in
	 * VideoManager set that flag.
	 */
	public boolean isVideoReady(){
		return VideoManager.getInstance().prepared;
	}

	public void showVideo(){
		VideoManager.getInstance().showVideo();
	}

	////////////local video apis
	public void prepareVideo(String fileName, int videoWidth, int videoHeight){
		VideoManager.getInstance().prepareAssetVideo(activity, fileName, videoWidth, videoHeight);
	}
	/**
	 * Passes the caller's Activity rather than the stored one, and VideoManager keeps it for the
	 * later showLocalVideo or showVideo.
	 */
	public void loadLocalVideo(Activity activity, String appName, String fileName, int videoWidth, int videoHeight){
		VideoManager.getInstance().prepareNamedAssetVideo(activity, appName, fileName, videoWidth, videoHeight);
	}
	public boolean isLocalVideoReady(){
		return VideoManager.getInstance().prepared;
	}
	public void showLocalVideo(){
		VideoManager.getInstance().showLocalVideo();
	}

	public void openPromotion(final String imagePath, final String packageName, final int showInstallAnimation){
		PromotionManager.getInstance().openPromotionActivity(imagePath, packageName, showInstallAnimation);
	}
}
