/*
 * Owns one AppWallView and the Activity given to init. initAppWall builds the view and points it
 * at a portrait or landscape feed, and after that load and show drive it. Readiness is always
 * asked of the view, so before initAppWall nothing is ready and load does nothing.
 */
package com.calvonia.adplugincore;

import android.app.Activity;
import android.util.Log;

import com.calvonia.appwall.AppWallActivity;
import com.calvonia.appwall.AppWallView;
import com.calvonia.appwall.ExitActivity;
import com.calvonia.promotion.PromotionHelper;

public class AppWallManager {
	private Activity activity = null;
	private AppWallView appWall = null;
	private static AppWallManager instance = null;
	public static AppWallManager getInstance(){
		if(instance == null){
			instance = new AppWallManager();
		}
		return instance;
	}
	public static void closeAll(){
		AppWallActivity.closeAppWall();
		ExitActivity.closeExitActivity();
	}
	/**
	 * A type of 0 picks the portrait feed and orientation 0, and any other value picks the
	 * landscape feed and orientation 1. Calling again replaces the previous view.
	 */
	public void initAppWall(int type){
		
		appWall = new AppWallView(this.activity);
		// Both callbacks are empty, so readiness is learned only by polling isReady.
		appWall.setListener(new AppWallView.AppWallListener(){

			@Override
			public void onLoaded(AppWallView appWall) {
				
			}

			@Override
			public void onError(AppWallView appWall, int errorCode) {
				
			}
			
		});
		
		String interstitelUrl = "";
		if(type == 0){
			// The host comes from the calvonia.feed.host system property, falling back to the
			// built-in default when the property is unset.
			interstitelUrl = String.format("http://%s:12222/interstitiel_android", System.getProperty("calvonia.feed.host", "203.0.113.55"));
		}else{
			interstitelUrl = String.format("http://%s:12222/interstitiel_android_landscape", System.getProperty("calvonia.feed.host", "203.0.113.55"));
		}

		appWall.setUrl(interstitelUrl);
		
		int _type = 0;
		
		if(type == 0){
			_type = 0;
		}else{
			_type = 1;
		}
		
		appWall.setOrientation(_type);
	}
	public void init(Activity activity){
		this.activity = activity;
		PromotionHelper.initAppWall(this.activity.getApplicationContext());
	}
	public boolean isReady(){
		if(appWall != null)
			return appWall.isReady();
		return false;
	}
	public void show(){
		if(isReady())
			appWall.show();
		else
			Log.e("AppWall", "app wall fetch not finished, cannot show, please try again later");
	}
	/**
	 * If content is already loaded it is displayed. Otherwise a load is started, provided
	 * initAppWall has created the view.
	 */
	public void load(){
		if(isReady())
			appWall.showLoaded();
		else if(appWall != null)
			appWall.load();
	}
}
